/*
 * Reads the whole stream into memory, measures the image from its header alone, then decodes it
 * once more with the smallest power-of-two sample size that fits the box passed in. The static
 * limits are only stored and reported here; decode takes its bounds as arguments.
 */
package com.mivorio.dev855688.app979713;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than the size limits. A limit of 0 or less means none.
 */
final class BitmapDecoder
{
    static int maxWidth;
    static int maxHeight;

    /**
     * Both sides must be positive, so a single limit on its own counts as no limit.
     */
    static boolean hasMaxSize()
    {
        return maxWidth > 0 && maxHeight > 0;
    }

    static int getMaxWidth()
    {
        return maxWidth;
    }

    static int getMaxHeight()
    {
        return maxHeight;
    }

    /**
     * Samples down by powers of two until the image fits inside width x height.
     */
    static Bitmap decode(InputStream stream, int width, int height) throws IOException
    {
        // The bytes are buffered because they are decoded twice, once for bounds and once for
        // pixels, and the stream can't be rewound.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) != -1)
        {
            bytes.write(buffer, 0, n);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Example: 100x60 into 30x30 tries 1, 2, then 4, which gives 25x15 and fits. A bound of 0
        // or less skips that side.
        while ((width > 0 && options.outWidth / sampleSize > width) || (height > 0 && options.outHeight / sampleSize > height))
        {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
