/*
 * Reads screen facts from the context's current configuration: whether the size class is large or
 * above, so xlarge counts too, and the width in dp.
 */
package com.mivorio.dev855688.app979713;

import android.content.Context;
import android.content.res.Configuration;

final class DisplayUtils
{
    static boolean isLargeScreen(Context context)
    {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The screen's width in dp.
     */
    static int getScreenWidth(Context context)
    {
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
