/*
 * Loads a web page from the "title" and "url" extras into a WebView with JavaScript on, showing
 * load progress in a bar. Back, from the key or the title button, steps back through the page
 * history and, once there is none, destroys the WebView and closes. The WebView is destroyed again
 * in onDestroy.
 */
package com.valvitec.wzred.h5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;

/**
 * 协议界面
 */
public class ProcotolActivity extends BaseActivity implements View.OnClickListener{
	private String title;
	private String url;
	private WebView webView;
	private ProgressBar progressBar;
	
	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(ProcotolActivity.this, R.layout.activity_procotol_view, null);
	}

	@Override
	protected void initView() {
		title=getIntent().getStringExtra("title");
		url=getIntent().getStringExtra("url");
		titleName.setText(title);
		progressBar=(ProgressBar)findView(R.id.pb_progress);
		webView = (WebView) findView(R.id.webview_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// A null "url" extra is passed straight to loadUrl.
		webView.loadUrl(url);
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the bar (GONE) at completion; the next load's progress shows it again.
				if(newProgress == 100){   
					progressBar.setVisibility(View.GONE);   
				}else{   
					if (View.GONE == progressBar.getVisibility()){   
						progressBar.setVisibility(View.VISIBLE);   
					}   
					progressBar.setProgress(newProgress);   
				}   
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			webView.destroy();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_public_title_back:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				webView.destroy();
				finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView however the activity ends, not only through the back paths.
		webView.destroy();
	}
}
