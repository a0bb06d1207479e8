/*
 * Sizes an ImageView so its content follows the drawable's intrinsic aspect ratio. The constructor
 * reads a bit mask, an optional ancestor id and two ratio factors from styled attributes.
 * onMeasure first lowers the available content size to fit that ancestor, scaled by the factors.
 * It then turns the drawable's proportions into EXACTLY specs for ImageView's own measuring. With
 * no drawable, no flag set, or a non-positive intrinsic size on the side used, the incoming specs
 * pass through unchanged.
 */
package com.mivorio.dev855688.app979713;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean useHeightRatio;
    private final boolean useWidthRatio;

    /**
     * Factors applied to the ancestor's width and height when capping; both default to 1, and when
     * both are exactly 1 the ancestor cap is skipped.
     */
    private final double widthRatio;
    private final double heightRatio;

    /**
     * Resource id of the ancestor whose size caps the content area; -1 when the attribute is
     * absent, which turns the cap off.
     */
    private final int ratioParentId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // ratioFlags is a bit mask. Bit 1 drives height from width, bit 2 drives width from
        // height, and both together fit the drawable inside both limits.
        useWidthRatio = (ta.getInt(R.styleable.AspectRatioImageView_ratioFlags, 0) & 1) == 1;
        useHeightRatio = (ta.getInt(R.styleable.AspectRatioImageView_ratioFlags, 0) & 2) == 2;
        ratioParentId = ta.getResourceId(R.styleable.AspectRatioImageView_ratioParentId, -1);
        widthRatio = ta.getFloat(R.styleable.AspectRatioImageView_ratioWidth, 1f);
        heightRatio = ta.getFloat(R.styleable.AspectRatioImageView_ratioHeight, 1f);

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();

        double deltaWidth = pl + pr;
        double deltaHeight = pt + pb;
        // Content space is the spec size minus padding; padding is added back when the new specs
        // are built, so the ratio applies to the content area only.
        double reqWidth = MeasureSpec.getSize(widthMeasureSpec) - deltaWidth;
        double reqHeight = MeasureSpec.getSize(heightMeasureSpec) - deltaHeight;

        // The walk stops at the first ancestor with a matching id, so only the nearest match caps
        // the size.
        if (ratioParentId != -1 && !(widthRatio == 1.0 && heightRatio == 1.0)) {
            // The walk ends at the window's root, whose parent is not a View.
            View parent = getParent() instanceof View ? (View) getParent() : null;
            while (parent != null) {
                if (parent.getId() == ratioParentId) {
                    double reqParentWidth = -1D;
                    double reqParentHeight = -1D;

                    // First check if we can get the size from the parent
                    ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();
                    if (parentLayoutParams != null) {
                        int parentWidthSpec;
                        // A layout size of zero or less (MATCH_PARENT is -1, WRAP_CONTENT is -2)
                        // gives no fixed size, so the ancestor's last measured size is used, which
                        // is 0 before its first measure.
                        if (parentLayoutParams.width <= 0) {
                            parentWidthSpec = parent.getMeasuredWidth();
                        } else {
                            parentWidthSpec = parentLayoutParams.width;
                        }

                        int parentHeightSpec;
                        if (parentLayoutParams.height <= 0) {
                            parentHeightSpec = parent.getMeasuredHeight();
                        } else {
                            parentHeightSpec = parentLayoutParams.height;
                        }

                        // Example: ancestor 1000 px wide, widthRatio 0.5, horizontal padding 20,
                        // gives reqParentWidth 480.
                        reqParentWidth = parentWidthSpec * widthRatio - deltaWidth;
                        reqParentHeight = parentHeightSpec * heightRatio - deltaHeight;
                    }

                    // A non-positive cap (unknown size, or padding larger than it) leaves the
                    // request alone; the cap can only lower the requested size, never raise it.
                    if (reqParentWidth > 0 && reqWidth > reqParentWidth) {
                        reqWidth = reqParentWidth;
                    }

                    if (reqParentHeight > 0 && reqHeight > reqParentHeight) {
                        reqHeight = reqParentHeight;
                    }
                    break;
                }
                ViewParent next = parent.getParent();
                parent = next instanceof View ? (View) next : null;
            }
        }

        Drawable d = getDrawable();

        if (d != null) {
            if (useWidthRatio && useHeightRatio) {
                double iw = d.getIntrinsicWidth();
                double ih = d.getIntrinsicHeight();
                if (iw <= 0 || ih <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // The smaller scale fits both limits. Example: a 200x100 drawable with reqWidth
                // 400 and reqHeight 100 gives sw 2, sh 1, s 1, so content is 200x100 plus padding.
                // Math.abs keeps the scale non-negative when padding exceeds the spec. Adding 0.5
                // before the int cast rounds to nearest.
                double sw = Math.abs(reqWidth / iw);
                double sh = Math.abs(reqHeight / ih);
                double s = Math.min(sw, sh);
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (iw * s + 0.5) + (int) deltaWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (ih * s + 0.5) + (int) deltaHeight, MeasureSpec.EXACTLY));
                return;
            } else if (useWidthRatio) {
                double iw = d.getIntrinsicWidth();
                double ih = d.getIntrinsicHeight();
                if (iw <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // Height follows width while the width spec passes through. Example: reqWidth 300
                // with a 600x400 drawable gives 200 plus vertical padding.
                int h = (int) (reqWidth * ih / iw + 0.5) + (int) deltaHeight;
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                return;
            } else if (useHeightRatio) {
                double ih = d.getIntrinsicHeight();
                double iw = d.getIntrinsicWidth();
                if (ih <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // Mirror of the width case: width follows height. Example: reqHeight 200 with a
                // 600x400 drawable gives 300 plus horizontal padding.
                int w = (int) (reqHeight * iw / ih + 0.5) + (int) deltaWidth;
                super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
                return;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
