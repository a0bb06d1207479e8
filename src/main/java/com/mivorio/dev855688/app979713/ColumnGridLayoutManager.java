/*
 * A GridLayoutManager that, on large screens, raises the column count so cells on the RecyclerView
 * stay close to the width the base count would give across the whole screen. It holds the
 * RecyclerView weakly from attach to detach. On attach it recomputes from lastSpanCount. If the
 * view has no width yet, a one-shot global-layout listener retries after layout.
 */
package com.mivorio.dev855688.app979713;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * The value last passed to setSpanCount and the base for each recomputation, so an adjusted
     * count becomes the next starting point.
     */
    protected int lastSpanCount;

    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }

        final int rvWidth = recyclerView.getWidth();

        // A zero width means layout has not run yet; the listener recomputes once a real width is
        // known.
        if (rvWidth == 0) {
            // Need to wait until the layout pass is done to get a measurement
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();

        if (DisplayUtils.isLargeScreen(context)) {

            int screenWidth = DisplayUtils.getScreenWidth(context);
            // Get the starting size
            int itemViewSize = screenWidth / spanCount;

            int spanCountOffset = 9;
            int minSpanCount = spanCount;
            int minDiff = Integer.MAX_VALUE;
            int prevDiff = Integer.MAX_VALUE;
            // Add an offset to the span count to find the view size closest to the starting size
            for (int offset = 0; offset < spanCountOffset; offset++) {
                final int offsetSpanCount = spanCount + offset;
                int offsetItemViewSize = rvWidth / offsetSpanCount;
                int diff = Math.abs(offsetItemViewSize - itemViewSize);
                if (diff < minDiff) {
                    // Keep track of the smallest difference
                    minDiff = diff;
                    minSpanCount = offsetSpanCount;
                } else if (diff > prevDiff) {
                    // If the difference gets worse there is no point in continuing
                    break;
                }
                prevDiff = diff;
            }
            return minSpanCount;
        } else {
            return spanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        setSpanCount(computeSpanCount(lastSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // With an empty reference, computeSpanCount returns its input unchanged while detached.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
        lastSpanCount = spanCount;
    }

    /**
     * Removes itself before recomputing, so it fires once per registration. The cast requires the
     * RecyclerView's layout manager to be a GridLayoutManager.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Below API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ((GridLayoutManager) this.recyclerView.getLayoutManager())
                    .setSpanCount(computeSpanCount(lastSpanCount));
        }
    }
}
