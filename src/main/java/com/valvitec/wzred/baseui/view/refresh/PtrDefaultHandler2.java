package com.valvitec.wzred.baseui.view.refresh;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh handler that is also told when the list has been scrolled to its end (load more).
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    /** Called by PtrClassicFrameLayout, with load-more enabled, when the content reaches its end. */
    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
