/*
 * Adds a scroll callback to ScrollView: after each change of scroll position it passes new and old
 * offsets to the one listener set by setListener, if any.
 */
package com.valvitec.wzred.baseui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动的scrollView
 */

public class MyScroView extends ScrollView {
	//ScrollView的滚动监听

	OnScrollListener listener;

	//构造方法

	public MyScroView(Context context) {
		super(context);
	}
	//构造方法

	public MyScroView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public MyScroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//滚动监听接口

	public interface OnScrollListener {

		/**
		 * Arguments are new x, new y, old x and old y, in the order onScrollChanged supplies them.
		 */
		public void onScrolled(int dx, int dy, int oldx, int oldy);

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {

			listener.onScrolled(l, t, oldl, oldt);
		}
	}

	public void setListener(OnScrollListener listener) {
		this.listener = listener;
	}

}
