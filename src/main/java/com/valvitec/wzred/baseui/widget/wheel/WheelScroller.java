/*
 * Turns finger drags and flings into vertical pixel deltas for a ScrollListener. Drags are
 * reported straight from onTouchEvent. Flings and startScroll run an android Scroller, and a
 * Handler re-posts itself, each message reporting how far the scroller moved since lastY. When a
 * MSG_FLING run ends, onScrollFinished is called and MSG_FINISH is posted, and the end of that run
 * calls onScrollEnd. isScrolling makes onScrollStart and onScrollEnd fire once per scroll.
 */
package com.valvitec.wzred.baseui.widget.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {

	private Scroller scroller; // 滚动控制类
	/**
	 * Scroller position seen by the last handled message; reset to 0 before each fling or
	 * startScroll, since both start at y 0.
	 */
	private int lastY; // 滚动的距离的差值
	private float lastTouchY; // 最后一次触摸点的y坐标
	private boolean isScrolling; // 当前是否正在滚动
	private Context context;
	private ScrollListener listener;

	/**
	 * The message code also decides what happens when the scroller finishes: MSG_FLING leads to
	 * finishScroll, MSG_FINISH to notifyScrollEnd.
	 */
	private final int MSG_FLING = 0;
	private final int MSG_FINISH = 1;

	// 处理手势滚动
	private SimpleOnGestureListener gestureListener = new SimpleOnGestureListener() {
		// Returns true without acting; drag deltas come from the ACTION_MOVE branch of
		// onTouchEvent.
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			lastY = 0;
			// Velocity is negated so that, with delta taken as lastY minus curY, a downward fling
			// gives positive deltas, as a downward drag does.
			scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			scheduleMessage(MSG_FLING);
			return true;
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			// 获取滚动的偏移量
			int curY = scroller.getCurrY();
			int delta = lastY - curY;
			lastY = curY;
			if (delta != 0) {
				listener.onScroll(delta);
			}
			// 如果距离终点不足1的话，强行停止滚动
			if (Math.abs(curY - scroller.getFinalY()) < 1) {
				scroller.getFinalY();
				scroller.forceFinished(true);
			}
			// 没有滚动完
			if (!scroller.isFinished()) {
				// Re-sending the same code keeps the run's kind known when it finally ends.
				handler.sendEmptyMessage(msg.what);
			} else if (msg.what == MSG_FLING) {
				// 滚动完
				finishScroll();
			} else {
				notifyScrollEnd();
			}
		};
	};

	// 手势监听器
	private GestureDetector gestureDetector;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文对象
	 * @param listener
	 *            监听器
	 */
	public WheelScroller(Context context, ScrollListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press off, a finger held still before moving does not stop the detector from
		// reporting the later fling.
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * 清除旧消息后发送新的滚动消息
	 * 
	 * @param message
	 *            要发送的消息
	 */
	private void scheduleMessage(int message) {
		removeMessages();
		handler.sendEmptyMessage(message);
	}

	/**
	 * 删除滚动消息
	 */
	private void removeMessages() {
		handler.removeMessages(MSG_FLING);
		handler.removeMessages(MSG_FINISH);
	}

	/**
	 * 完成动画
	 */
	private void finishScroll() {
		listener.onScrollFinished();
		// Because this runs after onScrollFinished, a scroll the listener starts there loses its
		// MSG_FLING and is driven under MSG_FINISH, so its end calls onScrollEnd rather than
		// onScrollFinished again.
		scheduleMessage(MSG_FINISH);
	}

	private void notifyScrollStart() {
		if (!isScrolling) {
			isScrolling = true;
			listener.onScrollStart();
		}
	}

	/**
	 * 停止滚动动画
	 */
	public void stopScrolling() {
		scroller.forceFinished(true);
	}

	/**
	 * 初始化滚动动画
	 * 
	 * @param offset
	 *            距离
	 * @param speed
	 *            滚动时长，为0时使用400
	 */
	public void startScroll(int offset, int speed) {
		scroller.forceFinished(true);
		lastY = 0;
		// Deltas sum to minus offset, since curY runs from 0 to offset; for example, offset 30
		// reports deltas adding up to -30.
		scroller.startScroll(0, 0, 0, offset, speed != 0 ? speed : 400);
		scheduleMessage(MSG_FLING);
		notifyScrollStart();
	}

	/**
	 * 设置差值器
	 * 
	 * @param interpolator
	 *            差值器
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		// lastY is kept, so the next fling or startScroll must reset it, which both do.
		scroller = new Scroller(context, interpolator);
	}

	/**
	 * 界面touch事件
	 * 
	 * @param event
	 *            touch事件
	 * @return 始终返回true
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastTouchY = event.getY();
			// A touch stops any running animation and its pending messages, so the wheel halts
			// under the finger.
			scroller.forceFinished(true);
			removeMessages();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// 根据滚动的距离生成偏移量
			int distance = (int) (event.getY() - lastTouchY);
			if (distance != 0) {
				notifyScrollStart();
				listener.onScroll(distance);
				// lastTouchY moves only when a whole pixel was reported, so slow sub-pixel moves
				// add up: two moves of 0.6 give 0, then 1.
				lastTouchY = event.getY();
			}
			break;
		}
		default:
			break;
		}
		// An ACTION_UP the detector does not handle as a fling settles at once; a fling calls
		// finishScroll itself when its animation ends.
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			finishScroll();
		}
		// 始终消费事件
		return true;
	}

	/**
	 * 通知滚动时停止
	 */
	void notifyScrollEnd() {
		if (isScrolling) {
			listener.onScrollEnd();
			isScrolling = false;
		}
	}

	/**
	 * 滚动监听器接口
	 *
	 */
	public static interface ScrollListener {
		void onScrollStart(); // 通知监听者滚动开始

		void onScroll(int delta); // 监听者滚动的距离

		void onScrollEnd(); // 通知设置滚动结束

		void onScrollFinished(); // 通知滚动完整的动画时的结束
	}
}
