/*
 * Lets a ViewPager's swiping be switched off: while scrollable is false it neither intercepts nor
 * handles touches, so they reach child views or go unhandled.
 */
package com.valvitec.wzred.baseui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可单独设置滑动属性的ViewPager
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
	super(context);
    }

    /**
     * Defaults to false, so swipe paging is off until setScrollable(true); programmatic page
     * changes do not depend on it.
     */
    private boolean scrollable;

    public CustomViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
	return scrollable ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	return scrollable ? super.onTouchEvent(event) : false;
    }

    public void setScrollable(boolean scrollable) {
	this.scrollable = scrollable;
    }

}
