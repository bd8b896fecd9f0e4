/*
 * Starts the home section's screens from an activity or fragment. A lazily built, unsynchronized
 * singleton holds no other state; each method builds an intent for one target screen, sets the
 * extras that screen reads, and starts it. Methods that take a request code start for result, so
 * the code comes back in the caller's onActivityResult; openRedRecords always uses 1, and the
 * bridge in AdvDetailActivity passes 1 to openPrizeBuyer.
 */
package com.valvitec.wzred.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valvitec.wzred.home.protocol.GetRedR;
import com.valvitec.wzred.home.ui.BeStealRedListActvity;
import com.valvitec.wzred.home.ui.GrabRedDetailActivity;
import com.valvitec.wzred.home.ui.PrizeBuyerActivity;
import com.valvitec.wzred.home.ui.PrizeBuyerSubSucActivity;
import com.valvitec.wzred.home.ui.PrizeRecordListActivity;
import com.valvitec.wzred.home.ui.RedRecordListActvity;
import com.valvitec.wzred.home.ui.UserRankingActivity;

/**
 * 首页页面跳转控制
 */
public class HomeNavigator {
	private static HomeNavigator instance;
	
	public static HomeNavigator getInstance(){
		if(instance==null){
			instance=new HomeNavigator();
		}
		return instance;
	}
	
	/**
	 * 中奖记录
	 */
	public void openPrizeRecords(Activity context){
		Intent intent=new Intent(context, PrizeRecordListActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 领奖
	 */
	public void openPrizeBuyerSuccess(Activity context,int requestCode){
		Intent intent=new Intent(context, PrizeBuyerSubSucActivity.class);
		// The caller picks the request code and matches it in its own onActivityResult.
		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 领奖
	 */
	public void openPrizeBuyer(Activity context,String luckid,int requestCode){
		Intent intent=new Intent(context, PrizeBuyerActivity.class);
		// The id goes under the "luckid" key, the same key the web bridge reads from the page.
		intent.putExtra("luckid", luckid);
		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 抢红包详情
	 */
	public void openGrabRedDetail(Activity context,String shop_icon,String shop_name,GetRedR getRed,int requestCode){
		Intent intent = new Intent(context, GrabRedDetailActivity.class);
		intent.putExtra("shop_icon", shop_icon);
		intent.putExtra("shop_name", shop_name);
		intent.putExtra("grab_red", getRed);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 排行榜
	 */
	public void openUserRanking(Fragment owner, Context context) {
		Intent intent=new Intent(context, UserRankingActivity.class);
		owner.startActivity(intent);
	}

	/**
	 * 红包记录
	 */
	public void openRedRecords(Fragment owner, Context context,String type) {
		Intent intent=new Intent(context, RedRecordListActvity.class);
		intent.putExtra("type", type);
		// Fixed request code 1, delivered to the fragment's onActivityResult.
		owner.startActivityForResult(intent, 1);
	}

	/**
	 * 被偷红包列表
	 */
	public void openBeStealRedList(Activity context) {
		Intent intent=new Intent(context, BeStealRedListActvity.class);
		context.startActivity(intent);
	}
}
