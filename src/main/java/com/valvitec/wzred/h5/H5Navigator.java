/*
 * Opens the web screens: a lazily built, unsynchronized singleton that puts the page data into
 * intent extras under the keys the target activities read.
 */
package com.valvitec.wzred.h5;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valvitec.wzred.home.bean.HomeAdvertBean;

/**
 * WEB页面跳转界面
 */
public class H5Navigator {
	private static H5Navigator instance;
	
	public static H5Navigator getInstance(){
		if(instance==null){
			instance=new H5Navigator();
		}
		return instance;
	}
	
	public void openProcotol(Context context,String title,String url){
		Intent intent=new Intent(context, ProcotolActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * The context only builds the intent; the start goes through the fragment.
	 */
	public void openAdvDetail(Fragment owner, Context context, HomeAdvertBean advBean) {
		Intent intent=new Intent(context, AdvDetailActivity.class);
		intent.putExtra("advbean", advBean);
		owner.startActivity(intent);
	}
}
