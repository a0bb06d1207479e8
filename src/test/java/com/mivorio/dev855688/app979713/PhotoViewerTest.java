/*
 * Reaches the photo viewer through the dashboard and the index, as taps would, and checks the page
 * it opens on, each page's title, caption and loaded photo, paging, the home button, and that
 * hiding captions reaches every live page and survives recreation. Pages are read through the
 * references the pager adapter keeps to its fragments.
 */
package com.mivorio.dev855688.app979713;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest
{
    /**
     * Fails unless the adapter still holds a live fragment with a view for that position.
     */
    static View page(Gallery203611_Content viewer, int position)
    {
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String text(View page, int id)
    {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAPhotoOpensTheViewerOnItWithItsTitleAndCaption() throws Exception
    {
        final Gallery203611_Content viewer = (Gallery203611_Content) Screens.viewer(1).get();
        assertEquals(1, viewer.photoPager.getCurrentItem());
        assertEquals("Green", text(page(viewer, 1), R.id.title));
        assertEquals("A green placeholder photo", text(page(viewer, 1), R.id.caption));
        // The photo is set asynchronously, so waitFor polls the main looper, for about three
        // seconds at most (300 tries of 10 ms).
        Screens.waitFor(() -> ((ImageView) page(viewer, 1).findViewById(R.id.photo)).getDrawable() != null);

        viewer.photoPager.setCurrentItem(2);
        // Idling lets the pager build page 2 before it is read.
        Screens.idle();
        assertEquals("Blue", text(page(viewer, 2), R.id.title));

        // android.R.id.home is the action bar's up button; handling it must finish the viewer.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerOpenedWithNoPositionStaysOnTheFirstPhoto()
    {
        // No intent and so no position extra, so the pager stays at item 0.
        Gallery203611_Content viewer = Robolectric.buildActivity(Gallery203611_Content.class).setup().get();
        assertEquals(0, viewer.photoPager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndStayHiddenAfterRecreation()
    {
        ActivityController<?> controller = Screens.viewer(1);
        Gallery203611_Content viewer = (Gallery203611_Content) controller.get();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Checks the shown page and both neighbours, so the toggle must also reach pages that are
        // not on screen.
        for (int position = 0; position < 3; position++)
        {
            assertEquals(View.GONE, page(viewer, position).findViewById(R.id.caption).getVisibility());
        }

        // recreate rebuilds the activity from saved state, so the hidden setting must be restored
        // from it.
        viewer = (Gallery203611_Content) controller.recreate().get();
        Screens.idle();
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
    }
}
