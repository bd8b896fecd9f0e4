package com.valvitec.wzred.baseui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical wheel picker: shows five rows of its adapter around the selected one, which is dragged or flung into place.
 */
public class WheelView extends View {

	/**
	 * Sets the row height at a fifth of the view, e.g. 500 px tall gives 100 px rows.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter viewAdapter;
	private int currentItem;
	// Pixels the rows are moved down from the place of the current item, while scrolling.
	private int scrollingOffset;
	// Item selected when the running scroll started.
	private int startItem;

	// Rows being shown, starting with item firstItem; drawn by onDraw, never attached.
	private LinearLayout itemsLayout;
	/**
	 * Item index of the first child of itemsLayout; negative near the top, where empty rows pad.
	 */
	private int firstItem;
	private final ViewRecycler recycle = new ViewRecycler(this);
	private WheelScroller scroller;

	private final Paint linePaint = new Paint();
	private OnWheelChangedListener changedListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		linePaint.setColor(0xFFE5E5E5);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new WheelScroller(context, new WheelScroller.ScrollListener() {
			@Override
			public void onScrollStart() {
				// Remembered so onScrollEnd reports only a net change, not each row passed on the
				// way.
				startItem = currentItem;
			}

			@Override
			public void onScroll(int delta) {
				doScroll(delta);
			}

			@Override
			public void onScrollFinished() {
				// Settle on the nearest row.
				if (scrollingOffset != 0) {
					scroller.startScroll(scrollingOffset, 0);
				}
			}

			@Override
			public void onScrollEnd() {
				// Any leftover offset is dropped so the selected row is drawn between the lines.
				scrollingOffset = 0;
				invalidate();
				if (currentItem != startItem && changedListener != null) {
					changedListener.onChanged(WheelView.this, currentItem);
				}
			}
		});
	}

	/** Shows the given items, with the first one selected. */
	public void setViewAdapter(WheelAdapter adapter) {
		viewAdapter = adapter;
		// The old index may not exist in the new adapter, so selection starts over at 0.
		currentItem = 0;
		scrollingOffset = 0;
		scroller.stopScrolling();
		clearItems();
		invalidate();
	}

	public WheelAdapter getViewAdapter() {
		return viewAdapter;
	}

	/** This wheel stops at its first and last item instead of wrapping around. */
	public boolean isCyclic() {
		// Always false, so doScroll clamps at the first and last item.
		return false;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Told when a scroll ends on another item than it started on. */
	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		changedListener = listener;
	}

	private int getItemHeight() {
		return getHeight() / VISIBLE_ITEMS;
	}

	private void clearItems() {
		itemsLayout.removeAllViews();
		recycle.clearAll();
	}

	private void doScroll(int delta) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemCount();
		int itemHeight = getItemHeight();
		// With no items, or before layout, the delta is dropped rather than stored.
		if (count == 0 || itemHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		// Rows moved down select earlier items, rows moved up later ones.
		int pos = currentItem - Math.round((float) scrollingOffset / itemHeight);
		// At either end the unspent distance stays in scrollingOffset and is capped below.
		pos = Math.max(0, Math.min(count - 1, pos));
		scrollingOffset -= (currentItem - pos) * itemHeight;
		currentItem = pos;
		// Beyond the first or last item the rows go at most half a row further.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			scrollingOffset = scrollingOffset > 0 ? itemHeight / 2 : -itemHeight / 2;
			// Ends a fling at the first or last item instead of letting it push further.
			scroller.stopScrolling();
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The rows were made for the old row height.
		clearItems();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		// Top of the selected row's band, centred; e.g. 500 px tall gives 200.
		int top = (getHeight() - itemHeight) / 2;
		if (viewAdapter != null && viewAdapter.getItemCount() > 0 && itemHeight > 0) {
			buildItems(itemHeight);
			canvas.save();
			// With firstItem three before current and 100 px rows, the layout starts 300 px above
			// top, plus scrollingOffset.
			canvas.translate(0, top - (currentItem - firstItem) * itemHeight + scrollingOffset);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		// Lines above and below the selected row.
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	/** Fills itemsLayout with the rows around the current item (one spare row at each end for scrolling). */
	private void buildItems(int itemHeight) {
		// half is 3, so seven rows, current-3 to current+3: one more on each side than the five
		// shown.
		int half = VISIBLE_ITEMS / 2 + 1;
		ItemsRange range = new ItemsRange(currentItem - half, 2 * half + 1);
		// firstItem must keep naming the item of the first child left in itemsLayout.
		firstItem = recycle.recycleItems(itemsLayout, firstItem, range);
		if (itemsLayout.getChildCount() == 0) {
			// Nothing was kept, so the rows are built from the start of the range.
			firstItem = range.getFirst();
		}
		// Missing rows above go in at index 0, nearest first, moving firstItem back one each time.
		for (int i = firstItem - 1; i >= range.getFirst(); i--) {
			itemsLayout.addView(getItemView(i), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			firstItem = i;
		}
		// Then rows after the last kept one are appended up to the end of the range.
		for (int i = firstItem + itemsLayout.getChildCount(); i < range.getFirst() + range.getCount(); i++) {
			itemsLayout.addView(getItemView(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// itemsLayout is never attached, so it is measured and laid out here by hand, with its
		// height left free to fit every row.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
	}

	private View getItemView(int index) {
		// Indexes before 0 or past the last item get the adapter's empty row.
		if (index >= 0 && index < viewAdapter.getItemCount()) {
			return viewAdapter.getItemView(index, recycle.getCachedView(), itemsLayout);
		}
		return viewAdapter.getEmptyItemView(recycle.getOutOfRangeView(), itemsLayout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Keeps a scrolling parent from taking over the drag once the finger moves.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}

	/** Listener for the selected item of a wheel. */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int newItem);
	}
}
