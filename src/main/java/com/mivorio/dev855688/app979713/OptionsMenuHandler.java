package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options items shared by every screen. Returns false for an item it does not handle.
 */
final class OptionsMenuHandler
{
    static boolean onOptionsItemSelected(Activity activity, MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            activity.finish();
            return true;
        }
        return false;
    }
}
