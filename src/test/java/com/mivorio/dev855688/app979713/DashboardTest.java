/*
 * Drives the launcher through the Screens helper and checks the dashboard: the title, a showing
 * action bar, the first cell's label, the content ad's text and that tapping the first cell starts
 * Gallery203611. Further cases cover the share button, a subclass that hides the bar, the grid's
 * span count on a large dense screen and the recycler releasing its adapter when detached.
 */
package com.mivorio.dev855688.app979713;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
    @Test
    public void appStartsOnTheDashboardWhoseEntryOpensThePhotoIndex()
    {
        MainActivity dashboard = Screens.dashboard();
        assertEquals("Photo Gallery", dashboard.getSupportActionBar().getTitle());
        assertTrue(dashboard.getSupportActionBar().isShowing());
        assertEquals("Photos", ((TextView) Screens.cell(dashboard, 0)).getText().toString());
        LinearLayout ad = dashboard.findViewById(R.id.contentAdLayout);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());

        Screens.cell(dashboard, 0).performClick();
        // Robolectric records started intents instead of starting them; one is recorded only if
        // the interstitial ran the start during the click.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery203611.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareActionSharesTheApp()
    {
        MainActivity dashboard = Screens.dashboard();
        // performClick returns true only when the view has a click listener attached.
        assertTrue(dashboard.findViewById(R.id.share).performClick());
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The started intent is the chooser; the send intent sits inside it under EXTRA_INTENT,
        // where createChooser puts it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Photo Gallery: https://play.google.com/store/apps/details?id=com.mivorio.dev855688.app979713",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Overrides only the one hook, so the test isolates bar hiding from the rest of the dashboard.
     */
    public static class HiddenBarDashboard extends MainActivity
    {
        @Override
        protected boolean shouldHideActionBar()
        {
            return true;
        }
    }

    @Test
    public void dashboardThatHidesTheBarHidesIt()
    {
        // Built directly rather than through Screens, since the helper returns the plain
        // MainActivity.
        HiddenBarDashboard dashboard = Robolectric.buildActivity(HiddenBarDashboard.class).setup().get();
        assertFalse(dashboard.getSupportActionBar().isShowing());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-large-xhdpi")
    public void gridTakesMoreColumnsOnALargeDenseScreen()
    {
        MainActivity dashboard = Screens.dashboard();
        // Runs pending posted work before the span count is read.
        Screens.idle();
        RecyclerView grid = dashboard.findViewById(R.id.recycler);
        // 800 dp over the 2 base columns aims at 400 px cells: 1600 px make 4 of them.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void recyclerDropsItsAdapterWhenDetached()
    {
        RecyclerView grid = (RecyclerView) Screens.dashboard().findViewById(R.id.recycler);
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }
}
