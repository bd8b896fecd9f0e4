/*
 * Backs a grid of image files: each cell shows the thumbnail of one path from photoPaths, loaded
 * through ImageLoader as a file uri with a default drawable.
 */
package com.valvitec.wzred.clipping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzred.R;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> photoPaths;

	public PhotoGridAdapter(Context context, List<String> photoPaths) {
		this.context = context;
		this.photoPaths = photoPaths;
	}

	@Override
	public int getCount() {
		return photoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return photoPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// A new cell stores its ImageView in a ViewHolder tag, so reused cells skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_phone_photos_item, null);
			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_photos_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The image is requested on every bind, so a reused cell switches to its new path.
		ImageLoader.loadOptions(R.drawable.iv_big_default_img).display(
				viewHolder.thumbnail, "file://" + photoPaths.get(position));
		return convertView;
	}

	public static class ViewHolder {
		private ImageView thumbnail;
	}
}
