/*
 * Fixes the order subclasses rely on: the theme before super.onCreate, then the layout hook, then
 * initAds only when shouldShowAd returns true. onCreate never calls setupToolbar, so a subclass
 * must call it itself once the action bar exists. Menu selections go to OptionsMenuHandler first,
 * which finishes the screen on Up, and fall back to the platform handling.
 */
package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, sets the layout, starts the ads when shouldShowAd()
 * allows them and puts the title and the Up button on the action bar.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must come before super.onCreate, which builds the window from whatever theme is set at
        // that point.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        setContentLayout();
        if (shouldShowAd())
        {
            initAds();
        }
    }

    protected void setupToolbar()
    {
        // Null when the theme provides no action bar; the title and Up button are then left unset.
        ActionBar bar = getSupportActionBar();
        if (bar != null)
        {
            bar.setTitle(getTitleText());
            bar.setDisplayHomeAsUpEnabled(usesBackButton());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return OptionsMenuHandler.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    protected int getThemeResource()
    {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Empty here; a subclass that shows ads overrides it.
     */
    public void initAds()
    {
    }

    protected abstract boolean usesBackButton();

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityName();

    protected abstract String getTitleText();

    protected abstract boolean shouldShowAd();

    protected abstract void setContentLayout();

    public static class ActivityPermissionHelper
    {
        public boolean isAllowed(Activity activity, String permission)
        {
            return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
