/*
 * Checks three things under Robolectric: when InterstitialHelperBase runs an action for each
 * ActionTiming, that Glide's manifest parser finds GlideConfiguration, and how
 * AspectRatioImageView sizes itself from ratioFlags against a 2:1 drawable. The interstitial stub
 * is enabled and allowed from any activity, reports an ad loaded and showable only when built with
 * adLoaded true, loads nothing, and counts how often the action runs.
 */
package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsAndViewsTest
{
    static final class Interstitial extends InterstitialHelperBase
    {
        final int state;
        final boolean adLoaded;
        int runs;

        Interstitial(int state, boolean adLoaded)
        {
            this.state = state;
            this.adLoaded = adLoaded;
        }

        /**
         * Returns what showAd returns; the action only raises runs, so each case can count its
         * executions.
         */
        boolean show()
        {
            return showAd(() -> runs++);
        }

        @Override protected boolean isAdEnabled() { return true; }
        @Override protected boolean canShowAdFrom(Activity activity) { return true; }
        @Override protected boolean isAdLoaded() { return adLoaded; }
        @Override protected boolean canShowAd() { return adLoaded; }
        @Override protected int getState() { return state; }
        @Override protected void loadAd() { }
    }

    @Test
    public void interstitialRunsTheActionOnceAtItsTiming()
    {
        // IMMEDIATE: the action runs once on the show, and a later close does not run it again.
        Interstitial immediate = new Interstitial(ActionTiming.IMMEDIATE, true);
        assertTrue(immediate.show());
        immediate.onAdClosed();
        assertEquals(1, immediate.runs);

        // AFTER_SHOW_REQUEST: the show request alone is enough to run it.
        Interstitial afterRequest = new Interstitial(ActionTiming.AFTER_SHOW_REQUEST, true);
        afterRequest.show();
        assertEquals(1, afterRequest.runs);

        // ON_CLOSE: a failure does not run it, the first close does, and a second close does not
        // repeat it.
        Interstitial onClose = new Interstitial(ActionTiming.ON_CLOSE, true);
        onClose.show();
        onClose.onAdFailed();
        assertEquals(0, onClose.runs);
        onClose.onAdClosed();
        onClose.onAdClosed();
        assertEquals(1, onClose.runs);

        // ON_CLOSE_OR_FAILURE: nothing runs after the show, then a failure runs it.
        Interstitial onFailure = new Interstitial(ActionTiming.ON_CLOSE_OR_FAILURE, true);
        onFailure.show();
        assertEquals(0, onFailure.runs);
        onFailure.onAdFailed();
        assertEquals(1, onFailure.runs);

        // With no ad loaded showAd returns false and the action runs at once, even though its
        // timing is ON_CLOSE.
        Interstitial noAd = new Interstitial(ActionTiming.ON_CLOSE, false);
        assertFalse(noAd.show());
        assertEquals(1, noAd.runs);
    }

    @Test
    public void glideFindsTheConfigurationInTheManifest()
    {
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        // GlideConfiguration must be the first module the parser returns.
        assertEquals(GlideConfiguration.class, modules.get(0).getClass());
    }

    private static View measured(String flags, int width, int height)
    {
        return measured(Robolectric.buildAttributeSet().addAttribute(R.attr.ratioFlags, flags), width, height);
    }

    /**
     * The drawable is 200x100, a 2:1 ratio that every expected size below is derived from.
     */
    private static View measured(AttributeSetBuilder attributes, int width, int height)
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        activity.setContentView(view);
        // Both specs are EXACTLY, yet the flags decide which side is kept and which is derived, so
        // the result may differ from the spec.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view;
    }

    @Test
    public void photoViewTakesItsSizeFromThePhotosAspectRatio()
    {
        // width keeps 300 and derives 300 / 2 = 150, replacing the given 120.
        View byWidth = measured("width", 300, 120);
        assertEquals(300, byWidth.getMeasuredWidth());
        assertEquals(150, byWidth.getMeasuredHeight());
        // height keeps 300 and derives 600 wide, beyond the 300 in the spec.
        View byHeight = measured("height", 300, 300);
        assertEquals(600, byHeight.getMeasuredWidth());
        assertEquals(300, byHeight.getMeasuredHeight());
        // Both flags fit the image inside the box: 300 wide would need 150 high, more than 120, so
        // height 120 gives width 240.
        View fittedToHeight = measured("width|height", 300, 120);
        assertEquals(240, fittedToHeight.getMeasuredWidth());
        assertEquals(120, fittedToHeight.getMeasuredHeight());
        // In 300x300 the width-led 300x150 fits, so it is taken.
        View fittedToWidth = measured("width|height", 300, 300);
        assertEquals(300, fittedToWidth.getMeasuredWidth());
        assertEquals(150, fittedToWidth.getMeasuredHeight());
    }

    @Test
    public void photoViewWithoutItsRatioParentKeepsItsRatio()
    {
        // The ratio parent id names a recycler that is not among this view's ancestors, so
        // ratioWidth 0.5 is not applied and the plain width rule gives 300x150.
        View view = measured(Robolectric.buildAttributeSet().addAttribute(R.attr.ratioFlags, "width")
                .addAttribute(R.attr.ratioParentId, "@id/recycler").addAttribute(R.attr.ratioWidth, "0.5"), 300, 120);
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());
    }
}
