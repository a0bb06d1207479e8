/*
 * Shows a swipeable pager of bundled asset photos. Each page is a PhotoViewerFragment built from
 * three parallel string arrays: file names, titles and captions. One captionsShown flag is pushed
 * to the fragments on scroll, on page selection and from the options menu, and it is saved and
 * restored when the activity is recreated. Setting a wallpaper first checks the storage write
 * permission. It then either streams the asset straight into WallpaperManager, or copies it into
 * the public Pictures folder, finds or inserts its MediaStore row and offers that row to an
 * ACTION_ATTACH_DATA chooser. A receiver registered in onCreate and removed in onDestroy shows a
 * toast when a wallpaper set directly here has changed.
 */
package com.mivorio.dev855688.app979713;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery203611_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    PhotoViewPager photoPager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    /**
     * When true, onCreate moves the pager to the page given by the "index_position" intent extra,
     * if that extra is present.
     */
    private boolean scrollToExtraIndex = true;
    /**
     * Fixed when the activity is created; false removes the wallpaper menu entries and makes
     * applyWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !DeviceCompat.isWallpaperBlocked();
    private boolean shareEnabled = true;
    /**
     * False removes the captions toggle from the options menu and makes captions start hidden.
     */
    private boolean captionsAvailable = true;

    // Context menu group ids
    private static final int cMenuSetAsWallpaper = 1;
    /**
     * Context menu items are told apart by group id, since each one is added with item id 0.
     */
    private static final int cMenuShare = 3;

    /**
     * Static, so it is shared by every instance; in this class it is only asked by shouldShowAd,
     * with the key "none".
     */
    private static MivorioActivity.ActivityPermissionHelper permissionHelper = new MivorioActivity.ActivityPermissionHelper();
    /**
     * Set to 2 before the rationale dialog, so that the dialog's OK button requests with the code
     * that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;


    /**
     * Handles ACTION_WALLPAPER_CHANGED. The toast appears only while wallpaperPending is set by a
     * direct WallpaperManager call from this activity, so wallpaper changes from elsewhere stay
     * silent. Clearing the flag means one request gives at most one toast.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before setStream; cleared on an IOException or by the first wallpaper-changed
     * broadcast.
     */
    private boolean wallpaperPending = false;


    private Uri copyImageToPictures(int index, boolean forWallpaper)
    {
        String assetName = getPhotoAssetPath(index);

        if (assetName != "")
        {
            Uri assetUri = Uri.parse(assetName);
            if (assetUri != null)
            {
                String filename = assetUri.getLastPathSegment();
                // The extension keeps its dot: for an asset ending in "a.png", filename is "a.png"
                // and ext is ".png".
                String ext = filename.substring(filename.lastIndexOf("."));

                if (forWallpaper)
                {
                    if (filename != null && !"".equals(filename))
                    {
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                    else
                    {
                        filename = "wallpaper";
                        ext = ".jpg";
                    }
                }
                else
                {
                    if (filename == null || "".equals(filename))
                    {
                        filename = "image";
                        ext = ".jpg";
                    }
                }

                File rootDir;
                // Before API 8 there is no public-directory helper, so the same Pictures path is
                // built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Jhon Wick 3");
                }
                else
                {
                    rootDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Jhon Wick 3");
                }
                if (!rootDir.exists())
                {
                    rootDir.mkdirs();
                }
                String abfilename = rootDir.getAbsolutePath();

                if (abfilename != null)
                {
                    abfilename = buildUniqueFileUrl(abfilename, filename, ext);
                }

                Uri copyUri = null;
                File copyFile = null;
                if (abfilename != null)
                {
                    copyUri = Uri.parse(abfilename);
                    if (copyUri != null)
                    {
                        copyFile = new File(copyUri.getPath());
                    }
                }

                if (copyFile != null)
                {
                    AssetFileDescriptor assetFd;
                    try
                    {
                        assetFd = getResources().getAssets().openFd(assetName);
                        copyAssetToFile(assetFd, copyFile);

                        // The scan adds the new file to MediaStore, and applyWallpaper queries
                        // MediaStore for it afterwards.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri); //Uri file is the path of file
                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A partial copy is removed, so applyWallpaper finds no file and reports
                        // the failure.
                        copyFile.delete();
                    }
                }
                return copyUri;
            }
        }
        return null;
    }


    // Page scroll state changed
    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }


    // Page scrolled: keep the captions of the visible pages in sync
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Mid-swipe, position is the left page and position + 1 is the page partly shown on its
        // right; an index past the last page is ignored by updateFragmentCaptions.
        updateFragmentCaptions(position, captionsShown, false);
        updateFragmentCaptions(position + 1, captionsShown, false);
    }


    @Override
    protected final boolean usesBackButton()
    {
        return true;
    }


    // Page selected
    @Override
    public final void onPageSelected(int position)
    {
        // Clears the pager's activeView on every page change, before the caption state is applied
        // to the new page.
        photoPager.activeView = null;
        updateFragmentCaptions(position, captionsShown, false);
    }


    /**
     * Sets caption visibility on the fragment at position, with ani choosing whether the change is
     * animated. instantiateItem returns the adapter's current fragment for that position and also
     * refreshes its weak reference in fragmentRefs. Positions outside 0 to getCount()-1 are
     * ignored.
     */
    private void updateFragmentCaptions(int position, boolean shown, boolean ani)
    {
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, position);
            if (frag != null)
            {
                frag.setCaptionVisible(shown, ani);
            }
        }
    }


    /**
     * Builds one PhotoViewerFragment for each entry in the photo file array. It tracks fragments
     * by position through weak references, so the caption toggle can reach pages off screen
     * without keeping destroyed fragments alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps position to fragment. destroyItem clears an entry but does not remove it, so get()
         * can return a reference whose target is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position)
        {
            PhotoViewerFragment photoFragment = null;

            Resources res = getResources();
            if (res != null)
            {
                String photoFiles[] = res.getStringArray(R.array.Gallery203611_photo_files);
                String photoTitles[] = res.getStringArray(R.array.Gallery203611_photo_titles);
                String photoCaptions[] = res.getStringArray(R.array.Gallery203611_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null)
                {
                    // All three arrays are read at the same position, so they must match in length
                    // and order. The asset path gets the same gallery folder prefix that
                    // getPhotoAssetPath uses. A new fragment starts with the current captionsShown
                    // value and shares the activity's bitmapLoader.
                    photoFragment = PhotoViewerFragment.newInstance("Gallery203611/gallery_979713_855688_203611/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsShown, bitmapLoader);
                }
            }

            return photoFragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null)
            {
                PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                // Any older reference for this position is cleared before the new one is stored.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
            {
                ref.clear();
            }
        }

        @Override
        public final int getCount()
        {
            Resources res = getResources();
            String photoFiles[] = res.getStringArray(R.array.Gallery203611_photo_files);
            // The page count comes from the file array alone, so the title and caption arrays need
            // at least as many entries.
            return photoFiles.length;
        }
    }


    /**
     * Streams the asset into target in 8 KB chunks, overwriting any existing file. The streams are
     * closed in finally. Any IOException from reading, writing or closing is logged and rethrown
     * to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File target) throws IOException
    {
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try
        {
            byte[] buffer = new byte[8192];
            int n;
            inStream = new BufferedInputStream(assetFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(target));

            // read returns -1 only at the end of the stream; n can be smaller than the buffer, so
            // only n bytes are written each time.
            while ((n = inStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, n);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (inStream != null)
                {
                    inStream.close();
                }
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }


    private static String buildUniqueFileUrl( String path, String filename, String extension )
    {
        int i = 0;

        String filename1 = filename + extension;
        File file = new File(path, filename1);
        while (file.exists())
        {
            i++;
            filename1 = filename + i + extension;
            file = new File(path, filename1);
        }

        return "file://" + path + File.separator + filename1;
    }


    /**
     * Maps a pager position to its asset path under the gallery folder. Returns an empty string
     * for a position out of range, and callers check for "" to skip a missing photo.
     */
    private String getPhotoAssetPath(int position)
    {
        Resources res = getResources();
        String photoFiles[] = res.getStringArray(R.array.Gallery203611_photo_files);
        String prefixPath = "Gallery203611/gallery_979713_855688_203611/";
        if ( position >= 0 && position < photoFiles.length && photoFiles[position] != "" )
        {
            return prefixPath + photoFiles[position];
        }
        return "";
    }


    /**
     * Wraps an ACTION_SEND image/jpeg intent in a chooser. Its EXTRA_STREAM is a content URI made
     * of the app's asset provider authority plus the asset path. Returns null when sharing is off
     * or the position has no photo.
     */
    private Intent buildShareIntent(int currentItem)
    {
        Intent shareIntent = null;
        if (shareEnabled)
        {
            String photoName = getPhotoAssetPath(currentItem);
            if (photoName != "")
            {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev855688.app979713.provider.FileAssetProvider/" + photoName));
            }
        }
        if (shareIntent != null)
        {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return null;
    }


    /**
     * Before API 9, if WallpaperCompat reports no chooser support, the asset is streamed straight
     * into WallpaperManager. Otherwise the image is copied to Pictures, found or registered in
     * MediaStore by its file path, and handed to an ACTION_ATTACH_DATA chooser. If no activity can
     * take that intent, a wallpaper picker is opened, and without one the asset is streamed
     * directly.
     */
    private void applyWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsChooser())
            {
                String photoName = getPhotoAssetPath(position);
                if (photoName != "")
                {
                    try
                    {
                        // Set before setStream so that the change broadcast which follows produces
                        // the success toast.
                        wallpaperPending = true;
                        InputStream istr = getResources().getAssets().open(photoName);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try
                        {
                            manager.setStream(istr);
                        }
                        finally
                        {
                            // The stream is closed even when setStream throws; the IOException
                            // then reaches the catch below.
                            istr.close();
                        }
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                if (wallpaperEnabled)
                {
                    String photoName = getPhotoAssetPath(position);

                    if (photoName != "")
                    {
                        // wallpaperEnabled is true at this point, so the copy is named "wallpaper"
                        // and keeps the asset's extension.
                        Uri photoUri = copyImageToPictures(position, wallpaperEnabled);

                        File imageFile = new File(photoUri.getPath());
                        String filePath = imageFile.getAbsolutePath();

                        ContentResolver cr = getContentResolver();
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path.
                        Cursor cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{Images.Media._ID},
                                Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);

                        Uri imageUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
                            imageUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(Images.Media.DATA, filePath);

                            imageUri = getContentResolver().insert(
                                    Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        else {
                            // Reached when there is no row and no file, as after a failed copy
                            // that copyImageToPictures deleted.
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null)
                        {
                            final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(imageUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // The read and write grants let the app that is chosen open the
                            // MediaStore URI.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            final Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try
                            {
                                startActivity(chooserIntent);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // No activity handles ACTION_ATTACH_DATA, so a wallpaper picker is
                                // opened if one is present; otherwise the stream is set directly.
                                if (WallpaperCompat.hasPicker())
                                {
                                    WallpaperCompat.openPicker(this);
                                }
                                else
                                {
                                    try
                                    {
                                        if (photoName != "")
                                        {
                                            try
                                            {
                                                wallpaperPending = true;
                                                InputStream istr = getResources().getAssets().open(photoName);
                                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                                try
                                                {
                                                    manager.setStream(istr);
                                                }
                                                finally
                                                {
                                                    istr.close();
                                                }
                                            }
                                            catch (IOException ex)
                                            {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch(NullPointerException ex) { ; }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Dispatches on the item's group id. Wallpaper goes through the permission check first, and
     * share starts the chooser only if one could be built. Handled groups return true; other
     * groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int currentItem = photoPager.getCurrentItem();

        if (currentItem != -1)
        {
            switch (item.getGroupId())
            {
                case cMenuSetAsWallpaper:
                    if (wallpaperEnabled)
                    {
                        requestStoragePermissionAndApply();
                    }
                    break;

                case 2:
                    break;

                case cMenuShare:
                    if (shareEnabled)
                    {
                        Intent chooserIntent = buildShareIntent(currentItem);
                        if (chooserIntent != null)
                        {
                            startActivity(chooserIntent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }


    /**
     * Applies the wallpaper for the current page at once if WRITE_EXTERNAL_STORAGE is granted.
     * Otherwise it requests the permission with code 2, first showing a rationale dialog when the
     * system says one should be shown. onRequestPermissionsResult then finishes the work if the
     * permission is granted.
     */
    private void requestStoragePermissionAndApply()
    {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String msg = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int n)
                    {
                        // The cancel button shares this listener but matches no case, so
                        // cancelling requests nothing and applies nothing.
                        switch (n)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery203611_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create()
                        .show();
            }
            else
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
        else
        {
            applyWallpaper(photoPager.getCurrentItem());
        }
    }


    /**
     * Caption visibility shared by all pages; onCreate overwrites this starting value from saved
     * state or from captionsAvailable.
     */
    private boolean captionsShown = captionsAvailable;


    /**
     * Items for disabled features are removed from the inflated menu. The share action is added in
     * code so it can be shown as an always-visible icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            if (!captionsAvailable)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int selectedItemId = item.getItemId();

        switch (selectedItemId)
        {
            case R.id.captions:
            {
                // The current page animates the change. Every other live fragment in fragmentRefs
                // switches at once, and positions whose reference is missing or cleared are
                // skipped. Pages not yet created read captionsShown in getItem.
                captionsShown = !captionsShown;

                final int index = photoPager.getCurrentItem();
                updateFragmentCaptions(index, captionsShown, true);

                for (int pos = 0; pos < pagerAdapter.getCount(); ++pos)
                {
                    Fragment frag = pagerAdapter.fragmentRefs.get(pos) != null ? pagerAdapter.fragmentRefs.get(pos).get() : null;
                    PhotoViewerFragment viewFrag = (PhotoViewerFragment) frag;
                    if (pos != index && viewFrag != null)
                    {
                        viewFrag.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;
            }
            case R.id.share:
            {
                startActivity(buildShareIntent(photoPager.getCurrentItem()));
                return true;
            }
            case R.id.set_as_wallpaper:
            {
                requestStoragePermissionAndApply();
                return true;
            }

            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Each item carries its action in the group id, which onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            menu.add(cMenuSetAsWallpaper, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(cMenuShare, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Bundle key under which captionsShown is saved and restored.
     */
    private static final String cBundleTag_VisibleCaptions = "CaptionState";
    /**
     * Created in onCreate before the adapter is attached, so every fragment that getItem builds
     * receives it.
     */
    private AssetBitmapLoader bitmapLoader = null;

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityName()
    {
        return "Photo";
    }

    @Override
    public final String[] getActivityClassNames()
    {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowAd()
    {
        return permissionHelper.isAllowed(this, "none");
    }

    /**
     * Maps the two unpinned detail themes to their pinned counterparts and returns any other theme
     * unchanged.
     */
    @Override
    protected final int getThemeResource()
    {
        int themeResource = super.getThemeResource();

        if (themeResource == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (themeResource == R.style.DetailOverrides_UnpinnedNoImage)
        {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        else
        {
            return themeResource;
        }
    }

    @Override
    public final void initAds()
    {
        super.initAds();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout, AdSettings.AdPlacement.CONTENT);
    }

    @Override
    protected final String getTitleText()
    {
        return getString(R.string.Gallery203611_activity_title);
    }

    /**
     * Order matters: captionsShown and bitmapLoader are set before the adapter is attached,
     * because getItem reads both. The receiver registered here is paired with unregisterReceiver
     * in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupToolbar();

        if (savedInstanceState != null)
        {
            // If the key is missing, captions default to shown.
            captionsShown = savedInstanceState.getBoolean(cBundleTag_VisibleCaptions, true);
        }
        else
        {
            captionsShown = captionsAvailable;
        }

        bitmapLoader = AssetBitmapLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager = findViewById(R.id.pager);

        // Converts 16 dp to pixels at the current density; at density 2.0 this gives 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        photoPager.setPageMargin(pageMargin);

        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);

        if (scrollToExtraIndex)
        {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                // Without this extra, index stays -1 and the pager opens at page 0; with it, the
                // jump is made without animation.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1)
            {
                photoPager.setCurrentItem(index, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout, AdSettings.AdPlacement.CONTENT);
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // An empty grantResults means the request was interrupted; in that case, and on
                // denial, nothing is applied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    applyWallpaper(photoPager.getCurrentItem());
                }

                break;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }


    /**
     * Reads the same key as onCreate, before the superclass restores the rest of the state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            captionsShown = savedInstanceState.getBoolean(cBundleTag_VisibleCaptions, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
    }


    @Override
    protected void onStop()
    {
        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null)
        {
            outState.putBoolean(cBundleTag_VisibleCaptions, captionsShown);
        }
    }

}
