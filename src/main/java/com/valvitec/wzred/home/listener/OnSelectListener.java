/*
 * Callback that reports a selection to its listener as an integer position.
 */
package com.valvitec.wzred.home.listener;

/**
 * 选择监听接口
 */
public interface OnSelectListener {
    void onSelect(int position);//选择监听
}
