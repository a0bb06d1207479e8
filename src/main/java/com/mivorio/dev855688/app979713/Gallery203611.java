/*
 * Shows the app's bundled asset photos as a grid of square thumbnails and lets the user open one,
 * share it, or set it as wallpaper from a long-press menu. A tap launches a detail activity,
 * looked up by class name, with the tapped position. The wallpaper path runs from the permission
 * check in onContextItemSelected to setWallpaper. setWallpaper copies the asset into a public
 * Pictures subfolder, finds or adds its MediaStore row, and offers a "set as" chooser, falling
 * back to a wallpaper picker or a direct stream. The wallpaperPending flag is shared with a
 * receiver that is registered in onCreate and removed in onDestroy; it toasts when a wallpaper
 * change that this screen started completes.
 */
package com.mivorio.dev855688.app979713;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery203611 extends MivorioActivity implements ItemClickListener {
    PhotoAdapter adapter;
    private static boolean shareEnabled = true;
    /**
     * Static and computed once when the class loads, so the static nested view holder can read it
     * to decide which menu entries to offer.
     */
    private static boolean wallpaperEnabled = !DeviceCompat.isWallpaperBlocked();
    private static MivorioActivity.ActivityPermissionHelper permissionHelper = new MivorioActivity.ActivityPermissionHelper();
    /**
     * Grid position remembered across the runtime permission request so onRequestPermissionsResult
     * can resume the wallpaper action for the same photo.
     */
    private int selectedPosition;
    int permissionRequestCode;
    int themeId = -1;
    private int lastIndex = -1;
    /**
     * Set just before a wallpaper is applied from here and cleared by the receiver or on failure,
     * so wallpaper changes made elsewhere produce no toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    protected RecyclerView recyclerView;
    private int columnWidth = 0;
    private int spanCount = 0;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Selects the layout manager in onCreate: 1 gives a grid with spacing, 0 or any other value a
     * vertical list.
     */
    private int layoutType = 1;

    private Uri copyAssetToPictures(int index, boolean generateName) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String lastPathSegment = photoUri.getLastPathSegment();
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (generateName) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File destFolder;
                // Newer builds ask the platform for the public Pictures directory; older ones
                // build the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Jhon Wick 3");
                } else {
                    destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Jhon Wick 3");
                }
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }
                String filePath = destFolder.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, lastPathSegment, extension);
                }
                Uri destUri = null;
                File destFile = null;
                if (filePath != null) {
                    destUri = Uri.parse(filePath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }
                if (destFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(photoPath), destFile);
                        // Only reached after a complete copy; the scan asks the media scanner to
                        // index the new file so a later MediaStore lookup by path can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so setWallpaper finds no file and reports the failure.
                        destFile.delete();
                    }
                }
                return destUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String folder, String title, String extension) {
        String fileName = title + extension;
        File fullPath = new File(folder, fileName);
        for (int count = 1; fullPath.exists(); ++count) {
            fileName = title + count + extension;
            fullPath = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. Errors are logged and rethrown so the caller
     * can delete the incomplete file.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Supplies one cell per entry in the thumbnail index array. Each cell's image comes from the
     * asset loader, keyed by the asset path.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private AssetBitmapLoader imageCache = null;
        Resources resources;
        String[] photoFiles;
        private ItemClickListener clickListener;
        private int thumbSize;
        int indexArrayRes = R.array.Gallery203611_photo_index_files;

        /**
         * thumbSize is the square cell side in pixels, taken from the column width computed in the
         * activity's onCreate.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = AssetBitmapLoader.create(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(indexArrayRes);
            this.thumbSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(photoView, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    // Thumbnails come from the index array. Actions use the same position in the
                    // full-size photo array, so both arrays must list the photos in the same
                    // order.
                    String filename = "Gallery203611/gallery_979713_855688_203611/" + photoFiles[position];
                    ThumbnailLoadTask callback = new ThumbnailLoadTask(viewHolder.thumbnail, filename);
                    // The tag names the file this view is waiting for. If the loader returns a
                    // drawable right away, it is shown and the tag is cleared; otherwise the tag
                    // stays set and the callback receives the result.
                    viewHolder.thumbnail.setTag(filename);
                    BitmapDrawable drawable = imageCache.load(filename, callback);
                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Holds one grid cell. The long-press menu listener is attached only when sharing or
         * wallpaper is enabled, so with both off a long press shows no menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder (View v, int thumbSize, ItemClickListener listener) {
                super(v);
                clickListener = listener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item
                    // is changing; the value is passed on as is.
                    int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id encodes the action (1 wallpaper, 3 share) and the item id
                    // carries the grid position; onContextItemSelected decodes both.
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Fires for every wallpaper change broadcast but toasts only when wallpaperPending shows this
     * screen started the change, then resets the flag so one change toasts once.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

        private WallpaperChangeReceiver() {
        }
    }

    /**
     * Builds the asset path of the full-size photo under the gallery asset folder. index must lie
     * within the photo array, otherwise the array access throws.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery203611_photo_files);
        if (photoFiles[index] != "") {
            return "Gallery203611/gallery_979713_855688_203611/" + photoFiles[index];
        }
        return "";
    }

    /**
     * Applies the photo at index as wallpaper. It either streams the asset straight to
     * WallpaperManager or copies it to shared storage and hands a MediaStore Uri to a "set as"
     * chooser. Failures are reported by toast.
     */
    private void setWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        // Old platforms without chooser support skip the copy and stream the asset directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsChooser()) {
            String photo = getPhotoPath(index);
            if (photo != "") {
                try {
                    // Raised before setStream so that the resulting wallpaper-changed broadcast is
                    // recognised by the receiver.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(photo);
                    try {
                        WallpaperManager.getInstance(this).setStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (!wallpaperEnabled) return;
            String photo = getPhotoPath(index);
            if (photo != "") {
                // generateName receives wallpaperEnabled, which is true here because of the early
                // return, so copies are named wallpaper, wallpaper1, and so on.
                Uri destUri = copyAssetToPictures(index, wallpaperEnabled);
                File destFile = new File(destUri.getPath());
                String destPath = destFile.getAbsolutePath();
                ContentResolver resolver = getContentResolver();
                // Looks up the copied file's MediaStore row by its absolute path. Chooser targets
                // get a content Uri rather than a file Uri.
                Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_id"},
                        "_data=? ",
                        new String[]{destPath},
                        null);
                if (c != null && c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex("_id"));
                    destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (destFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put("_data", destPath);
                    destUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    destUri = null;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
                if (c != null) {
                    c.close();
                }

                if (destUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(destUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the content Uri. NEW_TASK is
                    // added to the chooser wrapper.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no app to take the Uri, the system wallpaper picker is preferred.
                        // If it is unavailable, the asset is streamed directly as in the legacy
                        // branch.
                        if (WallpaperCompat.hasPicker()) {
                            WallpaperCompat.openPicker(this);
                            return;
                        }
                        String photoPath = getPhotoPath(index);
                        try {
                            // no chooser available: set the wallpaper directly
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int pos) {
        try {
            Class<?> activityClass = Class.forName("com.mivorio.dev855688.app979713.Gallery203611_Content");
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", pos);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean usesBackButton() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery203611_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        return permissionHelper.isAllowed(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void initAds() {
        super.initAds();
        AdLoader.attach(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored when the menu was built; -1 means the
        // position was unknown, so the default handling applies.
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: // wallpaper
                if (!wallpaperEnabled) {
                    return true;
                }
                // The request code and position are stored before asking for permission, because
                // the answer arrives later in onRequestPermissionsResult.
                permissionRequestCode = 2;
                selectedPosition = position;
                if (ContextCompat.checkSelfPermission
                        (this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String rationale = getString(R.string.file_save_permission_request);
                        // The same listener serves both dialog buttons. Only the positive button
                        // continues to the permission request, so Cancel simply dismisses.
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which != DialogInterface.BUTTON_POSITIVE) return;
                                ActivityCompat.requestPermissions(Gallery203611.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(rationale)
                                .setPositiveButton(android.R.string.ok, okListener)
                                .setNegativeButton(android.R.string.cancel, okListener)
                                .create()
                                .show();
                    } else {
                        // The literal 2 matches permissionRequestCode and the case handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                    return true;
                }
                setWallpaper(selectedPosition);
                return true;
            case 3: // share
                if (shareEnabled) {
                    // Shares the asset through a content Uri built from the app's file provider
                    // authority plus the asset path, so no copy to storage is needed. If the path
                    // is empty nothing is started, and the item still counts as handled.
                    Intent shareIntent = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
                    if (shareIntent != null) {
                        shareIntent.setType("image/jpeg");
                        String path = getPhotoPath(position);
                        if (path != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev855688.app979713.provider.FileAssetProvider/" + path));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                break;
            // Group 2 is consumed without action and returns true.
            case 2:
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole lifetime so a wallpaper change finishing after the
        // chooser closes still reaches wallpaperPending; onDestroy removes it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (themeId == -1) {
            themeId = AppIdResolver.resolve(this);
        }
        setupToolbar();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Fits at least three square cells across the shorter screen side, then widens cells
            // to fill the width exactly. For 1000x1920: min(333, 640) = 333; 1000/333 = 3, but 3 <
            // 3.003 so spanCount becomes 4; columnWidth = 1000/4 = 250.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double)display.getWidth() / columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing between cells is added only in grid mode; list mode has none.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.attach(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was interrupted, so nothing runs. Only a
                // grant resumes setWallpaper with the position saved before the request.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
