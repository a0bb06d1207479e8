/*
 * Answers whether wallpaper intents have a handler by asking the package manager for matching
 * activities, and opens the wallpaper picker. Needs MivorioApplication.onCreate to have run first.
 */
package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.content.Intent;

final class WallpaperCompat
{
    /**
     * True when some app takes an image through ACTION_ATTACH_DATA ("set as").
     */
    static boolean supportsChooser()
    {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    static boolean hasPicker()
    {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openPicker(Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent)
    {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
