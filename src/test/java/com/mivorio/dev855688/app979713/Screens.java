package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app from its launcher as a user would, for the tests.
 */
final class Screens
{
    static final String PHOTOS = "Gallery203611/gallery_979713_855688_203611/";

    static MainActivity dashboard()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Dashboard, then a tap on the photo index's entry. */
    static Gallery203611 index()
    {
        MainActivity dashboard = dashboard();
        cell(dashboard, 0).performClick();
        return (Gallery203611) open(dashboard).get();
    }

    /** Index, then a tap on the photo at that position. */
    static ActivityController<?> viewer(int position)
    {
        Gallery203611 index = index();
        cell(index, position).performClick();
        return open(index);
    }

    static View cell(Activity activity, int position)
    {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds the screen that the activity started last. */
    static ActivityController<?> open(Activity from)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try
        {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Long presses the view and picks the context menu's entry at that index. */
    static void contextMenu(View view, int entry)
    {
        assertTrue(view.performLongClick());
        ShadowAlertDialog menu = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        menu.clickOnItem(entry);
        idle();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, giving the loader thread time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
