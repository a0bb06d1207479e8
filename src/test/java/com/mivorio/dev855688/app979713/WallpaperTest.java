/*
 * Checks the set-as-wallpaper action from the viewer's menu and the index's long-press menu. With
 * storage write access the photo is copied into a fixed folder under public Pictures, a media scan
 * is broadcast and a "Set as" chooser starts. Without it the app requests the permission with code
 * 2, first showing its rationale dialog when the system asks for one, and resumes the save once
 * the permission is granted. When no activity can take the chooser, the wallpaper is set directly
 * and the app toasts only a change that it made itself. A device that blocks wallpapers gets no
 * menu entry.
 */
package com.mivorio.dev855688.app979713;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
    /**
     * The only permission these tests grant or withhold; without it the save must wait for a
     * request.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Expected location of a saved copy: a fixed subfolder of the public Pictures directory plus
     * the file name.
     */
    private static File copy(String name)
    {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jhon Wick 3/" + name);
    }

    /**
     * The mask check requires both the read and the write grant flags while allowing any other
     * flags.
     */
    private static void assertSetAsChooser(Activity from)
    {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getDataString().startsWith("content://media/external/images/media/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void withStorageAccessThePhotoIsCopiedAndOfferedToSetAs() throws IOException
    {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery203611_Content viewer = (Gallery203611_Content) Screens.viewer(1).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // Position 1 is photo_02.jpg; the copy must hold its exact bytes, and the first broadcast
        // sent must be a media scan.
        assertArrayEquals(ShareTest.asset("photo_02.jpg"), ShareTest.read(new FileInputStream(copy("wallpaper.jpg"))));
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertSetAsChooser(viewer);

        Gallery203611 index = Screens.index();
        Screens.contextMenu(Screens.cell(index, 0), 0);
        // wallpaper.jpg already exists from the first save, so this copy of photo_01.jpg is
        // expected as wallpaper1.jpg.
        assertArrayEquals(ShareTest.asset("photo_01.jpg"), ShareTest.read(new FileInputStream(copy("wallpaper1.jpg"))));
        assertSetAsChooser(index);
    }

    @Test
    public void withoutStorageAccessTheAppAsksAfterItsRationale()
    {
        Gallery203611_Content viewer = (Gallery203611_Content) Screens.viewer(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With the permission missing, the click must request it with code 2 rather than save.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Clearing the queue makes the null check below see only what the denial result starts.
        shadowOf(viewer).clearNextStartedActivities();
        // Delivers a denial as the system would; nothing may be started.
        viewer.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());

        // With the rationale flag set, the index must show its dialog instead of requesting at
        // once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery203611 index = Screens.index();
        Screens.contextMenu(Screens.cell(index, 2), 0);
        assertNull(shadowOf(index).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(index.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // The negative button must not request the permission; the positive one then must, with
        // code 2.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertNull(shadowOf(index).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(index).clearNextStartedActivities();
        // The granted result runs the pending save for cell 2; as the first copy in this test it
        // is named wallpaper.jpg.
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(copy("wallpaper.jpg").exists());
        assertSetAsChooser(index);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted()
    {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that no installed activity resolves throws,
        // so the chooser cannot start and the direct path is used.
        shadowOf(app).checkActivities(true);
        Gallery203611_Content viewer = (Gallery203611_Content) Screens.viewer(2).get();
        // A wallpaper change the app did not make must raise no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertNull(ShadowToast.getLatestToast());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The shadow keeps the bitmap set as the system wallpaper, proving the direct set.
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceThatBlocksWallpapersOffersNoWallpaperEntry()
    {
        // With wallpapers disallowed, onCreateOptionsMenu must leave out the wallpaper item; a
        // fresh RoboMenu lets the test inspect what it adds.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery203611_Content viewer = Robolectric.buildActivity(Gallery203611_Content.class).setup().get();
        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
    }
}
