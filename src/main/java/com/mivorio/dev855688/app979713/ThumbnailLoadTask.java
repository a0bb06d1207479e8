package com.mivorio.dev855688.app979713;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Delivers a loaded thumbnail to its cell, unless the cell has been bound to another file since.
 */
final class ThumbnailLoadTask implements AssetBitmapLoader.LoadCallback
{
    private final ImageView imageView;
    private final String filename;

    ThumbnailLoadTask(ImageView imageView, String filename)
    {
        this.imageView = imageView;
        this.filename = filename;
    }

    @Override
    public void onLoaded(BitmapDrawable bitmapDrawable)
    {
        if (filename.equals(imageView.getTag()))
        {
            imageView.setImageDrawable(bitmapDrawable);
        }
    }
}
