/*
 * Gives fragments the same scaffolding as the activity base: one loading dialog driven by
 * ResultCallback events and a no-data panel found by fixed ids. onCreateView takes the root from
 * createView, stores it in rootView, then calls initNoDataView, initView, initListener and
 * initData in that order before returning it. rootView must be set before any findView or no-data
 * lookup, which that order ensures for the hooks. Here onFinish also hides the dialog.
 */
package com.valvitec.wzred.baseui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.dialog.LoadingDialogs;

/**
 * 标准的Fragment基类
 * <p/>
 */
public abstract class BaseFragment extends Fragment implements ResultCallback {

	protected Dialog loadingDialog;

	/**
	 * Set in onCreateView only after createView has run, so it is not yet updated while createView
	 * executes.
	 */
	protected LayoutInflater layoutInflater;
	protected View rootView = null; // Fragment根布局

	// 显示加载框
	protected void showLoading() {
		try {
			if (null == loadingDialog) {
				// getActivity() supplies the context for the dialog. Any exception is swallowed, so a
				// failure leaves loadingDialog as it was.
				loadingDialog = LoadingDialogs.createLoadingDialog(getActivity(), this, null);
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		} catch (Exception e) {
		}
	}

	// 隐藏加载框
	protected void hideLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();

	// 无数据局布
	protected RelativeLayout noDataLayout;
	protected ImageView noDataIcon;
	protected TextView noDataText;
	protected TextView noDataTwoText;
	protected Button noDataRequestButton;

	/**
	 * Relies on rootView from onCreateView; ids missing from the fragment layout leave their
	 * fields null.
	 */
	protected void initNoDataView() {
		noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_public_nodata);

		noDataRequestButton = (Button) rootView.findViewById(R.id.btn_public_nodata_request);

		noDataIcon = (ImageView) rootView.findViewById(R.id.iv_public_nodata_pic);
		noDataText = (TextView) rootView.findViewById(R.id.tv_public_nodata_txt);
		noDataTwoText = (TextView) rootView.findViewById(R.id.tv_public_nodata_two_txt);
	}

	protected void hideNoData() {
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) rootView.findViewById(id);
	}

	protected void showNoData(int resId, String text) {
		if (noDataLayout != null && noDataIcon != null && noDataText != null) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataIcon.setImageResource(resId);
			noDataText.setText(text);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On recreation the superclass is also called, but its returned view is discarded;
		// rootView always comes from createView.
		if (savedInstanceState != null) {
			super.onCreateView(LayoutInflater.from(getActivity()), container, savedInstanceState);
		}
		// Every inflater here comes from getActivity() rather than the inflater parameter.
		rootView = createView(LayoutInflater.from(getActivity()), container, savedInstanceState);
		this.layoutInflater = LayoutInflater.from(getActivity());
		initNoDataView();
		initView();
		initListener();
		initData();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected abstract View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onResult(String threadName, int threadFlag) {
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

	@Override
	public void onFinish() {
		// Hides the dialog whenever a request ends, whichever other callback ran before.
		hideLoading();
	}

}
