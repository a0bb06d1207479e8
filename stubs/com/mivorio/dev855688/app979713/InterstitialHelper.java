// Stand-in for the ad service's interstitial: no ad network runs here, so no ad is ever loaded
// and showAd runs its action at once.
package com.mivorio.dev855688.app979713;

import android.app.Activity;

final class InterstitialHelper extends InterstitialHelperBase
{
    @Override
    protected boolean isAdEnabled()
    {
        return false;
    }

    @Override
    protected boolean canShowAdFrom(Activity activity)
    {
        return false;
    }

    @Override
    protected boolean isAdLoaded()
    {
        return false;
    }

    @Override
    protected boolean canShowAd()
    {
        return isAdLoaded();
    }

    @Override
    protected int getState()
    {
        return ActionTiming.ON_CLOSE_OR_FAILURE;
    }

    @Override
    protected void loadAd()
    {
    }
}
