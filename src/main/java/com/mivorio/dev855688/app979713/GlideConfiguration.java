package com.mivorio.dev855688.app979713;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    @Override
    public final void a(GlideBuilder builder)
    {
        // Prefer 32-bit ARGB_8888 bitmaps over Glide's lower-memory default.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }

}
