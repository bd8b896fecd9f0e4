/*
 * Keeps every activity derived from this class registered with the AppExitManager singleton for
 * its lifetime: added in onCreate, removed in onDestroy.
 */
package com.valvitec.wzred.baseui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valvitec.wzframe.manager.AppExitManager;

/** 基类，负责将activity加入或移出管理队列 */
public class RootActivity extends FragmentActivity{
	

	/**
	 * Only forwards to FragmentActivity, which passes results on to its fragments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 将activity加入activity管理队列
		AppExitManager.getInstance().addActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 将activity从activity管理队列中删除
		AppExitManager.getInstance().removeActivity(this);

	}

	

}
