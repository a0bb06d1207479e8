// Stand-in for the ad service's banner loader: no ad network runs here. A banner is a plain
// placeholder view put into the screen's ad layout.
package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdLoader
{
    static void attach(Activity activity, LinearLayout adLayout)
    {
        if (adLayout == null)
        {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        adLayout.removeAllViews();
        adLayout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.AdPlacement placement)
    {
        attach(activity, adLayout);
    }

    /**
     * A placeholder has nothing to reload.
     */
    static void refresh()
    {
    }
}
