package com.valvitec.wzred.baseui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh layout with ultra-ptr's classic header, plus load-more when the content is scrolled to its end.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;
    private PtrHandler ptrHandler;
    private boolean loadMoreEnabled;
    // Set when onLoadMoreBegin is called, cleared by the next refreshComplete().
    private boolean loadingMore;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
        // refreshComplete() is final; it reaches us through this UI callback.
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                // Lets the next load-more start once the current refresh or load finishes.
                loadingMore = false;
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        // mContent is set during super.onFinishInflate, so the check must follow it. This replaces
        // any scroll listener the list had, and a later setOnScrollListener on the list removes
        // load-more for it.
        super.onFinishInflate();
        // A list reports reaching its end (also after new rows are laid out) through its scroll listener.
        if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // E.g. first 10 + visible 5 >= total 15 means the last row is showing; an
                    // empty list never triggers.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Super runs first, so pull-to-refresh handling is unchanged.
        boolean handled = super.dispatchTouchEvent(e);
        // Other content (e.g. a ScrollView) is checked when the finger is lifted.
        if (e.getAction() == MotionEvent.ACTION_UP && mContent != null && !(mContent instanceof AbsListView)
                && !mContent.canScrollVertically(1)) {
            // canScrollVertically(1) is also false for content shorter than the view, so any lift
            // there asks for more.
            loadMore();
        }
        return handled;
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        super.setPtrHandler(ptrHandler);
        // Kept because load-more calls the handler directly, outside the refresh flow.
        this.ptrHandler = ptrHandler;
    }

    /** Shows the last refresh time in the header (kept per screen). */
    public void setRefreshDate(boolean show) {
        // Without a key the header shows no time, so false needs nothing.
        if (show) {
            // The key is the context's class name, so all screens of one class share one time.
            header.setLastUpdateTimeKey(getContext().getClass().getName());
        }
    }

    /** Turns load-more on (more pages left) or off (last page reached). */
    public void setLoaderMore(boolean enable) {
        // Does not clear loadingMore; a load already running still waits for refreshComplete().
        loadMoreEnabled = enable;
    }

    private void loadMore() {
        // Each guard stops a duplicate or invalid start: repeated scroll events at the end, a
        // running pull refresh, or a handler without onLoadMoreBegin.
        if (loadMoreEnabled && !loadingMore && !isRefreshing() && ptrHandler instanceof PtrDefaultHandler2) {
            // Set before the call, so scroll events raised during it do not start a second load.
            loadingMore = true;
            ((PtrDefaultHandler2) ptrHandler).onLoadMoreBegin(this);
        }
    }
}
