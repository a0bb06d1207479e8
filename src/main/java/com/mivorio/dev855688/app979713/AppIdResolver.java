package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

final class AppIdResolver
{
    /**
     * The theme that the manifest gives the screen, or -1 when it can't be read.
     */
    static int resolve(Context context)
    {
        try
        {
            return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return -1;
        }
    }
}
