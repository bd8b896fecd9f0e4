/*
 * Lists advertisement image beans as rows that are bare ImageViews, created once and reused. Each
 * row's picture is loaded by ImageLoader from the bean's adv_url, with a default drawable.
 */
package com.valvitec.wzred.shops.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzred.R;
import com.valvitec.wzred.shops.bean.ShopAdvImgBean;

import java.util.List;

/**
 * One full-width advertisement image per row.
 */
public class ShopAdvImgAdapter extends BaseAdapter {

	private Context context;
	private List<ShopAdvImgBean> imgList;

	public ShopAdvImgAdapter(Context context, List<ShopAdvImgBean> imgList) {
		this.context = context;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList == null ? 0 : imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled row is the ImageView itself, so it is cast directly, and null means a new
		// view must be made.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			// The height follows the picture's own proportions.
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// This runs on every bind, so a reused view is given the url of its new position.
		ImageLoader.loadOptions(R.drawable.iv_big_default_img).display(imageView, imgList.get(position).getAdv_url());
		return imageView;
	}
}
