/*
 * Callback with a single method, run when an operation completes.
 */
package com.valvitec.wzred.mainui.callback;

/**
 * 完成回调事件
 */
public interface OnCompleteListener {
	public void onCompleted();
}
