/*
 * Shows an advert's jump URL in a JavaScript bridge web view, titled with the advert's name. The
 * page's "costly", "set" and "cheap" handlers all open the prize buyer screen for the sent
 * "luckid" with request code 1, and "reward" opens the prize records. When that buyer screen
 * returns RESULT_OK, the page is reloaded from the same URL. Back, from the key or the title
 * button, walks the web history first and destroys the view only when there is none.
 */
package com.valvitec.wzred.h5;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valvitec.thirdparty.jsbridge.BridgeHandler;
import com.valvitec.thirdparty.jsbridge.BridgeWebView;
import com.valvitec.thirdparty.jsbridge.BridgeWebViewClient;
import com.valvitec.thirdparty.jsbridge.CallBackFunction;
import com.valvitec.thirdparty.jsbridge.DefaultHandler;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.home.HomeNavigator;
import com.valvitec.wzred.home.bean.HomeAdvertBean;

import org.json.JSONObject;

public class AdvDetailActivity extends BaseActivity implements View.OnClickListener{
	private BridgeWebView webView;
	private ProgressBar progressBar;
	private HomeAdvertBean advBean;
	private String jumpUrl;
	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(AdvDetailActivity.this, R.layout.activity_procotol_view, null);
	}

	@Override
	protected void initView() {
		// The "advbean" extra and its jump URL must be set, or the calls below throw.
		advBean=(HomeAdvertBean) getIntent().getSerializableExtra("advbean");
		jumpUrl=advBean.getJump_url();
		titleName.setText(advBean.getName());
		progressBar=(ProgressBar)findView(R.id.pb_progress);
		webView = (BridgeWebView) findView(R.id.webview_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// Only for https URLs is the client replaced with one that cancels the load on an SSL
		// error.
		if(jumpUrl.startsWith("https://")){
			SslCheckingClient client =new SslCheckingClient(webView);
			webView.setWebViewClient(client);
			webView.setDefaultHandler(new DefaultHandler());
		}
		webView.loadUrl(jumpUrl);
		// The data must be a JSON object; optString gives an empty luckid when the key is absent.
		// Parse errors are printed and dropped, and the callback is never called.
		webView.registerHandler("costly", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				try {
					JSONObject jobj=new JSONObject(data);
					String luckId=jobj.optString("luckid");
					// Request code 1 is the one onActivityResult watches to reload the page.
					HomeNavigator.getInstance().openPrizeBuyer(AdvDetailActivity.this, luckId, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		webView.registerHandler("set", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				try {
					JSONObject jobj=new JSONObject(data);
					String luckId=jobj.optString("luckid");
					HomeNavigator.getInstance().openPrizeBuyer(AdvDetailActivity.this, luckId, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		webView.registerHandler("cheap", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				try {
					JSONObject jobj=new JSONObject(data);
					String luckId=jobj.optString("luckid");
					HomeNavigator.getInstance().openPrizeBuyer(AdvDetailActivity.this, luckId, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		webView.registerHandler("reward", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				// The sent data is ignored; this handler only opens the record list.
				HomeNavigator.getInstance().openPrizeRecords(AdvDetailActivity.this);
			}
		});
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden (GONE); the next load's progress shows it again.
				if(newProgress == 100){   
					progressBar.setVisibility(View.GONE);   
				}else{   
					if (View.GONE == progressBar.getVisibility()){   
						progressBar.setVisibility(View.VISIBLE);   
					}   
					progressBar.setProgress(newProgress);   
				}   
				// The super call comes after the bar update, so it does not delay it.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after a successful return from the prize buyer screen opened by the bridge
		// handlers.
		if(resultCode==RESULT_OK&&requestCode==1){
			webView.loadUrl(jumpUrl);
		}
	}

	@Override
	public void onBackPressed() {
		// The title back button in onClick follows the same steps.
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
	
	private class SslCheckingClient extends BridgeWebViewClient {
		public SslCheckingClient(BridgeWebView webView) {
			super(webView);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the page load on any certificate error rather than proceeding.
			handler.cancel();
		}
	}
}
