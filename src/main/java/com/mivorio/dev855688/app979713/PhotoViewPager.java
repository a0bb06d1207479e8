/*
 * A ViewPager with one added package-visible view field; nothing in this class sets or reads it.
 */
package com.mivorio.dev855688.app979713;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager
{
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
