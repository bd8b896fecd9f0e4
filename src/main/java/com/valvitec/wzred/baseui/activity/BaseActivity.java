/*
 * Provides a base screen that builds its content from a subclass, then wires a shared title bar, a
 * network status strip and a no-data panel by fixed resource ids before handing over to the
 * subclass hooks. onCreate runs the steps in a set order: createView, initTitleBar, initStatusBar,
 * initNoDataView, then initView, initListener and initData, and last registers NetReceiver for
 * connectivity broadcasts, which onDestroy unregisters. The measured title bar height becomes the
 * status strip's top margin, so the title bar must be initialised first. ResultCallback events
 * drive one shared loading dialog: onResult shows it, and onResultWithData and onFailure hide it.
 */
package com.valvitec.wzred.baseui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.NetworkUtils;
import com.valvitec.wzred.baseui.dialog.LoadingDialogs;

public abstract class BaseActivity extends RootActivity implements
	ResultCallback {

    // 根View
    protected View contentView;

    /**
     * Set to this activity in onCreate right after setContentView; the status strip's click
     * handler starts the settings screen through it.
     */
    protected Context activityContext;

    // 标题栏
    protected RelativeLayout titleLayout; // 布局
    protected TextView titleName; // 标题
    protected ImageView titleBackButton; // 返回按钮
    protected ImageView titleOptionButton; // 选项按钮
    protected ImageView titleOptionPlusButton; // 添加按钮
    protected TextView titleOptionText; // 选项按钮说明文字

    // 状态栏布局
    protected FrameLayout statusBarView;
    protected LinearLayout statusBarLayout;
    protected ImageView statusBarErrorIcon;
    protected TextView statusBarText;

    /**
     * NOT means the network is up and hides the status strip; NETEXCEPTION shows it.
     */
    public enum NetworkState {
	NOT, // 网络正常
	NETEXCEPTION
	// 网络异常
    }

    /**
     * Starts as NOT, so the strip stays hidden until a broadcast reports no network.
     */
    protected NetworkState netState = NetworkState.NOT;

    // 根据网络状态显示或隐藏状态栏
    public void setNetState(NetworkState state) {
	netState = state; // 当前网络状态
	// statusBarView is created in initStatusBar, so this must not run before onCreate has passed
	// that step.
	if (netState == NetworkState.NOT) { // 网络正常
	    statusBarView.setVisibility(View.GONE);
	} else { // 网络异常
	    statusBarView.setVisibility(View.VISIBLE);
	    switch (netState) {
	    case NETEXCEPTION:
		statusBarView.setVisibility(View.VISIBLE);
		// Tapping the strip opens the system settings screen; each change to NETEXCEPTION sets a
		// new listener in place of the previous one.
		statusBarLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			BaseActivity.this.activityContext.startActivity(intent);
		    }
		});
		break;
	    default:
		break;
	    }
	}
    }

    // 网络监听
    protected NetReceiver netReceiver;

    /**
     * Acts only on CONNECTIVITY_ACTION and maps NetworkUtils.isNetworkAvailable to NOT or
     * NETEXCEPTION; as an inner class it updates the enclosing activity's strip.
     */
    public class NetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
		if (NetworkUtils.isNetworkAvailable(context)) {
		    // 有网
		    setNetState(NetworkState.NOT);
		} else {
		    // 没网
		    setNetState(NetworkState.NETEXCEPTION);
		}
	    }
	}
    }

    // 无数据
    protected RelativeLayout noDataLayout;
    protected ImageView noDataIcon;
    protected TextView noDataText;
    protected TextView noDataTwoText;
    protected Button noDataRequestButton;

    // 创建视图
    protected abstract View createView(LayoutInflater inflater,
	    ViewGroup container, Bundle savedInstanceState);

    // 初始化视图
    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    // 加载框
    protected Dialog loadingDialog;

    /**
     * Creates and shows a dialog only when none is held, so repeated calls while one is held do
     * nothing; the activity is passed both as context and as the second argument to
     * createLoadingDialog.
     */
    protected void showLoading() {
	try {
	    if (null == loadingDialog) {
		loadingDialog = LoadingDialogs.createLoadingDialog(this, this,
			null);
		if (!loadingDialog.isShowing()) {
		    loadingDialog.show();
		}
	    }
	} catch (Exception e) {
	    // A dialog that failed to show is dropped, so a later call shows a new one.
	    loadingDialog = null;
	}
    }

    /**
     * Dismisses and clears the held dialog only when it is showing; a held dialog that is not
     * showing stays referenced, and showLoading then creates no new one.
     */
    protected void hideLoading() {
	try {
	    if (loadingDialog != null && loadingDialog.isShowing()) {
		loadingDialog.dismiss();
		loadingDialog = null;
	    }
	} catch (Exception e) {
	}
    }

    // 初始化标题栏
    protected void initTitleBar() {
	titleLayout = (RelativeLayout) findViewById(R.id.rl_public_title_layout);
	titleName = (TextView) findViewById(R.id.tv_pulict_title_name);
	titleBackButton = (ImageView) findViewById(R.id.btn_public_title_back);
	titleOptionButton = (ImageView) findViewById(R.id.btn_public_title_option);
	titleOptionPlusButton = (ImageView) findViewById(R.id.btn_public_title_option_plus);
	titleOptionText = (TextView) findViewById(R.id.tv_public_title_option);
	if (titleLayout != null) {
	    // Measuring with UNSPECIFIED specs gives the title bar's natural height before any layout
	    // pass; initStatusBar uses it as the strip's top margin.
	    int w = View.MeasureSpec.makeMeasureSpec(0,
		    View.MeasureSpec.UNSPECIFIED);
	    int h = View.MeasureSpec.makeMeasureSpec(0,
		    View.MeasureSpec.UNSPECIFIED);
	    titleLayout.measure(w, h);
	    titleBarHeight = titleLayout.getMeasuredHeight();
	}
    }

    /**
     * Ids absent from the activity layout leave their fields null, which the show and hide methods
     * check before use.
     */
    protected void initNoDataView() {
	noDataLayout = (RelativeLayout) findViewById(R.id.rl_public_nodata);

	noDataRequestButton = (Button) findViewById(R.id.btn_public_nodata_request);

	noDataIcon = (ImageView) findViewById(R.id.iv_public_nodata_pic);
	noDataText = (TextView) findViewById(R.id.tv_public_nodata_txt);
	noDataTwoText = (TextView) findViewById(R.id.tv_public_nodata_two_txt);
    }

    /**
     * 没东西的设置
     * 
     * @param visibility
     */
    protected void setNoDataVisibility(int visibility) {
	if (noDataLayout != null) {
	    noDataLayout.setVisibility(visibility);
	}
    }

    protected void hideNoData() {
	if (noDataLayout != null) {
	    noDataLayout.setVisibility(View.GONE);
	}
    }

    protected void showNoData(int resId, String text) {
	// Does nothing unless the panel, icon and text were all found; noDataTwoText and the button
	// are left unchanged.
	if (noDataLayout != null && noDataIcon != null && noDataText != null) {
	    noDataLayout.setVisibility(View.VISIBLE);
	    noDataIcon.setImageResource(resId);
	    noDataText.setText(text);
	}
    }

    // 初始化状态栏布局
    protected void initStatusBar() {
	// Inflated without a parent and added with addContentView, so the strip lies above the layout
	// from createView.
	statusBarView = (FrameLayout) LayoutInflater.from(this).inflate(
		R.layout.layout_public_statusbar_transparent_view, null);
	if (null != statusBarView) {
	    statusBarLayout = (LinearLayout) statusBarView
		    .findViewById(R.id.ll_public_statusbar_transparent_layout);
	    statusBarErrorIcon = (ImageView) statusBarView
		    .findViewById(R.id.iv_public_statusbar_transparent_erricon);
	    statusBarText = (TextView) statusBarView
		    .findViewById(R.id.tv_public_statusbar_transparent_txt);

	    // 状态栏布局
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		    FrameLayout.LayoutParams.MATCH_PARENT,
		    FrameLayout.LayoutParams.WRAP_CONTENT);
	    // A zero margin falls back to the title bar height: a title measured at 48 px gives
	    // topMargin 48 so the strip sits just below it; with no title layout the height stays 0
	    // and the strip sits at the top.
	    if (statusBarTopMargin == 0) {
		statusBarTopMargin = titleBarHeight;
	    }
	    params.topMargin = statusBarTopMargin;
	    addContentView(statusBarView, params);
	}
    }

    // 状态栏距离顶部的距离
    private int statusBarTopMargin;

    /**
     * Filled by initTitleBar from the measured title layout; stays 0 when that layout is absent.
     */
    private int titleBarHeight;

    // 初始化视图
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// RootActivity's onCreate adds this activity to the exit manager's list before any view is
	// built.
	super.onCreate(savedInstanceState);
	// 创建视图
	setContentView(createView(getLayoutInflater(), null, savedInstanceState));
	// 获取Context
	activityContext = BaseActivity.this;
	// ->>1 初始化标题栏
	initTitleBar();
	// ->>2 初始化状态栏布局
	initStatusBar();
	// ->>3 初始化无数据
	initNoDataView();
	// ->>以上创建顺序不能随便更改（标题栏、状态栏、无数据在顶层）
	// ->>4 初始化其他控件和注册事件
	initView();
	initListener();
	// ->>5 获取数据
	initData();
	// 注册网络监听
	netReceiver = new NetReceiver();
	IntentFilter filter = new IntentFilter();
	filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	// Registered after statusBarView exists, because the receiver's callback writes to it.
	registerReceiver(netReceiver, filter);
    }

    @Override
    protected void onDestroy() {
	// Unregistered before the superclass teardown, pairing with the registration in onCreate.
	unregisterReceiver(netReceiver);
	super.onDestroy();
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Each pause and resume is reported to AnalyticsAgent with this activity.
	AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
	super.onResume();
	AnalyticsAgent.onResume(this);
    }

    @Override
    public void onResult(String threadName, int threadFlag) {
	// Ties the loading dialog to request progress: shown here, hidden by the data and failure
	// callbacks.
	showLoading();
    }

    @Override
    public void onResultWithData(String threadName, int threadFlag, Object result) {
	hideLoading();
    }

    @Override
    public boolean onFailure(String threadName, int threadFlag, int errCode,
	    String errDesc) {
	hideLoading();
	return false;
    }

    /**
     * Leaves the loading dialog as it is; only the data and failure callbacks hide it.
     */
    @Override
    public void onFinish() {
    }

    /**
     * The unchecked cast lets callers assign to any View subtype; a wrong type fails with
     * ClassCastException at the assignment, and a missing id gives null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
	return (T) findViewById(resId);
    }
}
