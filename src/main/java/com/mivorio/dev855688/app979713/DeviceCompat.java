package com.mivorio.dev855688.app979713;

import android.app.WallpaperManager;
import android.os.Build;

final class DeviceCompat
{
    /**
     * True when the device has no wallpaper or does not let this user set one.
     */
    static boolean isWallpaperBlocked()
    {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }
}
