package com.valvitec.wzred.baseui.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
	
	/**
	 * 获取可显示的最大条目
	 * 
	 * @return 最大可显示的条目
	 */
	public int getItemCount();

	/**
	 * 获取指定index处的view
	 * 
	 * @param index
	 *            指定的index位置
	 * @param convertView
	 *            存储的view 如果是null的，那么我们需要创建它
	 * @param parent
	 *            父viewGroup
	 * @return 指定index上的view
	 */
	public View getItemView(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空的view，当需要提供更多条目值的时候
	 * @param convertView 存储的converView 如果是null，我们需要创建它
	 * @param parent 父viewGroup
	 * @return 空的itemView
	 */
	public View getEmptyItemView(View convertView, ViewGroup parent);

	/**
	 * 注册用于监听数据变化的数据集观察者 
	 * 
	 * @param observer
	 *            数据集观察者
	 */
	public void registerObserver(DataSetObserver observer);

	/**
	 * 注销用于监听数据变化的数据集观察者 
	 * 
	 *@param observer
	 *            数据集观察者
	 */
	public void unregisterObserver(DataSetObserver observer);
}
