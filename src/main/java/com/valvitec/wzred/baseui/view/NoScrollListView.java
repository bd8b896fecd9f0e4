/*
 * Makes a ListView take its full content height so that inside a scroll container it shows every
 * item instead of scrolling itself.
 */
package com.valvitec.wzred.baseui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 用于scrollview中嵌套listview只显示listview中所有内容
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// An AT_MOST spec with a huge size, shifted right by 2 to fit the size bits of a MeasureSpec,
	// makes ListView measure all rows and take their summed height.
	super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
		Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

    }

}
