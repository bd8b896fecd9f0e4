/*
 * Keeps the views a WheelView's LinearLayout stops showing, so they can be reused instead of
 * rebuilt. recycleItems removes each child whose item index the ItemsRange rejects and files it in
 * one of two pools. A view goes to cachedViews when its index names a real item or the wheel is
 * cyclic, and to outOfRangeViews otherwise. getCachedView and getOutOfRangeView hand views back
 * first in, first out.
 */
package com.valvitec.wzred.baseui.widget.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {

	/**
	 * Both pools stay null until addToList first fills them; pollView and clearAll accept null.
	 */
	private List<View> cachedViews;// 缓存的view
	private List<View> outOfRangeViews; // 不在指定范围的view

	private WheelView wheelView;

	public ViewRecycler(WheelView wheelView) {
		super();
		this.wheelView = wheelView;
	}

	/**
	 * 取出并移除列表中的第一个view
	 * 
	 * @param views
	 *            要取出view的列表
	 * @return 第一个view，列表为空时返回null
	 */
	private View pollView(List<View> views) {
		View view = null;
		if (views != null && views.size() > 0) {
			view = views.get(0);
			views.remove(0);
		}
		return view;
	}

	/**
	 * 添加一个view
	 * 
	 * @param view
	 *            需要添加的view
	 * @param listViews
	 *            添加至指定的view的列表
	 * @return 添加后的列表
	 */
	private List<View> addToList(View view, List<View> listViews) {
		if (listViews == null) {
			listViews = new LinkedList<View>();
		}
		listViews.add(view);
		return listViews;
	}

	/**
	 * 回收无效View
	 * 
	 * @param view
	 *            要回收的view
	 * @param index
	 *            view对应的index
	 */
	private void recycleView(View view, int index) {
		int curListSize = wheelView.getViewAdapter().getItemCount();
		// For example, with 5 items, indexes -1 and 5 go to outOfRangeViews on a plain wheel but
		// to cachedViews on a cyclic one.
		if ((index < 0 || index >= curListSize) && !wheelView.isCyclic()) {
			// 如果index不在范围内且不循环
			outOfRangeViews = addToList(view, outOfRangeViews);
		} else {
			// 将index转换到有效范围
			while (index < 0) {
				index = curListSize + index;
			}
			index %= curListSize;
			cachedViews = addToList(view, cachedViews);
		}
	}

	/**
	 * 从线性布局中回收item项
	 * 
	 * @param layout
	 *            线性布局
	 * @param firstItem
	 *            布局中第一个view的index
	 * @param checker
	 *            确定每一个item是否在范围内可见
	 * @return 回收后的第一项index
	 */
	public int recycleItems(LinearLayout layout, int firstItem,
			ItemsRange checker) {
		int index = firstItem;
		// i advances only when a child is kept, because removeViewAt shifts the next child into
		// slot i, while index advances every pass. firstItem rises only for removals at slot 0, so
		// it stays the index of the first remaining child. Example: firstItem 3, children 3, 4 and
		// 5, range 4 to 5: child 3 is removed, firstItem becomes 4, and 4 is returned.
		for (int i = 0; i < layout.getChildCount();) {
			if (!checker.contains(index)) {
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				if (i == 0) { // 如果是第一项的话
					firstItem++;
				}
			} else {
				i++;
			}
			index++;
		}
		return firstItem;
	}

	/**
	 * 获取缓存中的view
	 * 
	 * @return 缓存view
	 */
	public View getCachedView() {
		return pollView(cachedViews);
	}

	/**
	 * 获取不在范围内的view
	 * 
	 * @return 范围外的view
	 */
	public View getOutOfRangeView() {
		return pollView(outOfRangeViews);
	}

	/**
	 * 清除所有的View
	 */
	public void clearAll() {
		if (cachedViews != null) {
			cachedViews.clear();
		}
		if (outOfRangeViews != null) {
			outOfRangeViews.clear();
		}
	}

}
