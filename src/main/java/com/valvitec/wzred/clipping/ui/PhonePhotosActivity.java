/*
 * Lets the user pick an image from the device's media store, either returning its path at once or
 * first passing it through the clipping screen. initData loads the paths on a background thread,
 * then posts message 1 so that showImages fills the grid on the handler's thread. The "size" extra
 * decides what a tap does: 0 returns the tapped path to the caller, any other value opens
 * ImageClippingActivity with request code 400. A clipping result is forwarded to this screen's
 * caller.
 */
package com.valvitec.wzred.clipping.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.clipping.adapter.PhotoGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhonePhotosActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private final int pickMode = 1;

	private GridView gridPhotos;
	private List<String> imagePaths;
	private PhotoGridAdapter photoAdapter=null;

	/**
	 * Crop size from the "size" extra; 0 means no clipping step.
	 */
	private int requestedSize;

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * constructs the activity, which lets showImages touch views.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				showImages();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 加载图片
	 */
	private void loadImagePaths()
	{
		// A fresh list per call; the grid reads it only after message 1 is sent, when loading is
		// done.
		imagePaths = new ArrayList<String>();
		String[] projection = new String[] { Media._ID, Media.DATA };
		Cursor cursor = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if(cursor!=null){
			while (cursor.moveToNext()) {  
				String path = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));  
				// Drops any path containing "system" anywhere in it.
				if(!path.contains("system")){
					File f = new File(path);
					// Media store rows can name files that are gone, so only files that still
					// exist are kept.
					if(f.exists()){
						imagePaths.add(path);
					}
				}
			}
			cursor.close();
		}
	}

	/**
	 * 显示图片
	 */
	private void showImages(){		
		// On an empty result only the no-data view is shown, and the grid's visibility is left as
		// it was.
		if (imagePaths == null || imagePaths.size() == 0) {
			setNoDataVisibility(View.VISIBLE);
		}
		else {
			gridPhotos.setVisibility(View.VISIBLE);
			setNoDataVisibility(View.GONE);
			photoAdapter = new PhotoGridAdapter(this, imagePaths);
			gridPhotos.setAdapter(photoAdapter);
			gridPhotos.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridPhotos.setOnItemClickListener(this);
		}
	}

	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = layoutInflater.inflate(R.layout.activity_phone_photos_view, container, false);
		return contentView;
	}

	@Override
	protected void initView() {
		titleName.setText("相册");
	
		gridPhotos = (GridView) findViewById(R.id.gv_photos);
		requestedSize =getIntent().getIntExtra("size", 0);
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		Thread thread = new Thread(){

			@Override
			public void run() {
				loadImagePaths();
				handler.sendEmptyMessage(1);
			}
		};

		thread.start();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result, as from a clipping screen left without an intent, closes this picker as
		// well.
		if(data==null){
			finish();
		}else{
			// The clipping result is passed back unchanged to this activity's caller only when it
			// carries a non-empty "imagepath".
			if(requestCode==400&& !TextUtils.isEmpty(data.getStringExtra("imagepath"))){
				setResult(RESULT_OK,data);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same list handed to the adapter in showImages.
		String imgPath =imagePaths.get(position);
	
		if (imgPath != null){
			if(requestedSize==0){
				Intent intent=new Intent();
				intent.putExtra("imagepath", imgPath);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Intent intent=new Intent(PhonePhotosActivity.this, ImageClippingActivity.class);
				intent.putExtra("imagepath", imgPath);
				intent.putExtra("size", requestedSize);
				startActivityForResult(intent, 400);
			}
		}else{
			gridPhotos.setEnabled(true);
		}
	}
}
