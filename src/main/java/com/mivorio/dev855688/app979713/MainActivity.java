/*
 * Fills in the dashboard hooks: the action bar stays, a content ad shows, there is no Up button,
 * the screens come from a string array resource and the layout is the photo index layout.
 */
package com.mivorio.dev855688.app979713;

/**
 * The launcher: the dashboard of the app's screens, with the action bar and a content ad.
 */
public class MainActivity extends DashboardActivity
{
    @Override
    protected boolean shouldHideActionBar()
    {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd()
    {
        return true;
    }

    @Override
    protected boolean usesBackButton()
    {
        return false;
    }

    @Override
    public String[] getActivityClassNames()
    {
        // Each entry is a class name without the package, read from resources on every call.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityName()
    {
        return "Dashboard";
    }

    @Override
    protected String getTitleText()
    {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldShowAd()
    {
        // False keeps MivorioActivity.onCreate from calling initAds, so the content ad above is
        // governed only by shouldShowContentAd.
        return false;
    }

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.photo_index_main);
    }
}
