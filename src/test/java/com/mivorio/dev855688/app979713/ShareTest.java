/*
 * Checks that a photo is shared the same way from the viewer's options menu, from the long-press
 * menu on the viewer's photo and from the index's context menu, by reading the chooser intent each
 * one starts. It also checks the content provider that serves those shared photos straight from
 * the app's assets: bytes, name, size and type, and its refusal of a path with no asset. read and
 * asset give the expected bytes and are also used by WallpaperTest.
 */
package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
    /**
     * A shared photo's URI is this prefix plus its asset path, for example PROVIDER +
     * Screens.PHOTOS + "photo_02.jpg".
     */
    private static final String PROVIDER = "content://com.mivorio.dev855688.app979713.provider.FileAssetProvider/";

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1 at end of stream,
     * then closes it.
     */
    static byte[] read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
        {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Reads a photo directly from the assets, giving the bytes that the provider or a saved copy
     * must match.
     */
    static byte[] asset(String file) throws IOException
    {
        return read(RuntimeEnvironment.getApplication().getAssets().open(Screens.PHOTOS + file));
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each share must be checked once,
     * in the order it happened.
     */
    private static void assertSharedPhoto(Activity from, String file)
    {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + Screens.PHOTOS + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void photoIsSharedFromTheViewersMenusAndTheIndexsContextMenu()
    {
        Gallery203611_Content viewer = (Gallery203611_Content) Screens.viewer(1).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // Viewer position 1 is the second photo, photo_02.jpg; index position 2 below is
        // photo_03.jpg.
        assertSharedPhoto(viewer, "photo_02.jpg");
        // Entry 1 of the long-press menu shares; entry 0 is the wallpaper action.
        Screens.contextMenu(PhotoViewerTest.page(viewer, 1).findViewById(R.id.photo), 1);
        assertSharedPhoto(viewer, "photo_02.jpg");

        Gallery203611 index = Screens.index();
        Screens.contextMenu(Screens.cell(index, 2), 1);
        assertSharedPhoto(index, "photo_03.jpg");
    }

    @Test
    public void providerServesTheAssetsBytesNameSizeAndType() throws IOException
    {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + Screens.PHOTOS + "photo_01.jpg");
        byte[] bytes = asset("photo_01.jpg");
        // The plain and the typed descriptor, the latter asked for with an image wildcard, must
        // both yield the asset's exact bytes.
        AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r");
        assertArrayEquals(bytes, read(file.createInputStream()));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(bytes, read(typed.createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));

        // The first row must carry the file name, a size equal to the asset's byte length, and a
        // mime_type column.
        Cursor row = resolver.query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("photo_01.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        row.close();
    }

    @Test
    public void providerRefusesAPathWithNoAsset()
    {
        // No asset exists at this path under the photos folder.
        Uri uri = Uri.parse(PROVIDER + Screens.PHOTOS + "missing.jpg");
        try
        {
            RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(uri, "r");
            fail();
        }
        catch (FileNotFoundException e)
        {
            // The message must match exactly, with the full URI appended.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
    }
}
