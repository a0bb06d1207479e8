/*
 * Tests the photo index screen and the pieces that load its thumbnails: each grid cell shows its
 * own asset, a rebind is filled at once, ThumbnailLoadTask drops a result for a cell since bound
 * to another file, and BitmapDecoder samples down. NATIVE graphics mode gives real decoded pixels,
 * so the shown bitmaps can be compared with the assets.
 */
package com.mivorio.dev855688.app979713;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest
{
    /**
     * Screens.cell returns the cell's root view; the image is the child with id thumbnail.
     */
    private static ImageView thumbnail(Gallery203611 index, int position)
    {
        return (ImageView) Screens.cell(index, position).findViewById(R.id.thumbnail);
    }

    @Test
    public void eachCellShowsItsOwnAssetAndARebindComesFromTheCache() throws Exception
    {
        final Gallery203611 index = Screens.index();
        assertEquals("Photos", index.getSupportActionBar().getTitle());
        // No Up button on the index: the DISPLAY_HOME_AS_UP bit must be clear.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        String[] files = index.getResources().getStringArray(R.array.Gallery203611_photo_index_files);
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Every file is expected to have a laid-out child, so the whole list must fit on screen.
        assertEquals(files.length, grid.getChildCount());
        for (int i = 0; i < files.length; i++)
        {
            final int position = i;
            // Thumbnails load asynchronously, so each cell is awaited before its pixel is
            // compared.
            Screens.waitFor(() -> thumbnail(index, position).getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) thumbnail(index, i).getDrawable()).getBitmap();
            Bitmap asset = BitmapFactory.decodeStream(index.getAssets().open(Screens.PHOTOS + files[i]));
            // The top-left pixel is compared with a fresh decode of the same asset, so a cell
            // showing another file's image would fail.
            assertEquals(asset.getPixel(0, 0), shown.getPixel(0, 0));
        }

        // Clearing the image and binding again must set a drawable synchronously, with no wait,
        // and leave no tag for a pending ThumbnailLoadTask to match.
        thumbnail(index, 0).setImageDrawable(null);
        index.adapter.onBindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);
        assertNotNull(thumbnail(index, 0).getDrawable());
        assertNull(thumbnail(index, 0).getTag());
    }

    @Test
    public void aLoadedThumbnailGoesOnlyToACellStillBoundToItsFile()
    {
        ImageView cell = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The cell is bound to b.jpg, so the result for a.jpg is dropped and the one for b.jpg is
        // set as the same drawable instance.
        cell.setTag("b.jpg");
        new ThumbnailLoadTask(cell, "a.jpg").onLoaded(drawable);
        assertNull(cell.getDrawable());
        new ThumbnailLoadTask(cell, "b.jpg").onLoaded(drawable);
        assertSame(drawable, cell.getDrawable());
    }

    @Test
    public void decoderSamplesDownUntilTheImageFitsTheLimits() throws IOException
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 100x60 PNG: into 30x30 the sample size reaches 4 and gives 25x15; bounds of 0 mean no
        // limit, so the full width of 100 is kept.
        Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        Bitmap sampled = BitmapDecoder.decode(new ByteArrayInputStream(png.toByteArray()), 30, 30);
        assertEquals(25, sampled.getWidth());
        assertEquals(15, sampled.getHeight());
        Bitmap whole = BitmapDecoder.decode(new ByteArrayInputStream(png.toByteArray()), 0, 0);
        assertEquals(100, whole.getWidth());
    }
}
