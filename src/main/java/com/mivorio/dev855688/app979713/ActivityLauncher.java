package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial, which runs the start when its timing says so.
 */
final class ActivityLauncher
{
    static InterstitialHelperBase interstitial = new InterstitialHelper();

    static void launch(final Activity activity, final Intent intent)
    {
        interstitial.showAd(new Runnable()
        {
            @Override
            public void run()
            {
                activity.startActivity(intent);
            }
        });
    }
}
