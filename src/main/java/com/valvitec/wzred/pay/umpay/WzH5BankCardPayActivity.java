/*
 * Hosts an H5 payment page in a JavaScript-bridge WebView and returns the outcome to the caller as
 * a boolean "payresult" extra, always with RESULT_OK. The page reports its result through the
 * "quickmoneyhandle" bridge handler, which ends the screen at once; leaving by back instead
 * returns whatever payResult currently holds, false if the page never reported. Navigation to
 * Alipay or WeChat pay links is diverted out of the WebView, the Alipay case through
 * UmpayPayHelper.
 */
package com.valvitec.wzred.pay.umpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.valvitec.thirdparty.jsbridge.BridgeHandler;
import com.valvitec.thirdparty.jsbridge.BridgeWebView;
import com.valvitec.thirdparty.jsbridge.BridgeWebViewClient;
import com.valvitec.thirdparty.jsbridge.CallBackFunction;
import com.valvitec.thirdparty.jsbridge.DefaultHandler;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;

public class WzH5BankCardPayActivity extends BaseActivity {
    /**
     * Given to UmpayPayHelper; onActivityResult below only defers to the base class and does not
     * inspect it.
     */
    private final int requestCode = 1001;
    private ProgressBar progressBar;
    private String payUrl;
    private BridgeWebView webView;
    /**
     * Defaults to false, so a user who backs out before the page reports gets a false result.
     */
    private boolean payResult;
    private UmpayPayHelper payHelper;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(this, R.layout.activity_h5_pay_view,null);
    }

    private void initWebView(){
        // The bridge needs JavaScript enabled for the page to reach the registered handler.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 percent and shown again, with the new value, whenever a
                // later load reports less.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }else{
                    if (View.GONE == progressBar.getVisibility())
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // The page calls this with JSON holding a resultCode; only the string "0" means success,
        // and either way the activity finishes with that result.
        webView.registerHandler("quickmoneyhandle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                PayResultBean bean = gson.fromJson(data,PayResultBean.class);
                if ("0".equals(bean.resultCode)){
                    payResult = true;
                }else{
                    payResult = false;
                }
                finishWithResult(payResult);
            }
        });

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.log("==>finish  url==" + url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true tells the WebView not to load the URL itself, which covers both diverted
                // cases.
                boolean ret = true;
                Log.i("PayActivity", "shouldOverrideUrlLoading url:" + url);
                // An index of 0 means the URL begins with that prefix.
                if (url.indexOf("https://qr.alipay.com/")==0){
                    // Uses payHelper, which initView creates after initWebView and loadUrl.
                    payHelper.openAlipayUrl(url);
                    ret = true;
                }else if (url.indexOf("weixin://wap/pay?")==0){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);

                }else{
                    // All other URLs fall to the bridge client.
                    ret = super.shouldOverrideUrlLoading(view,url);
                }
                return ret;
            }
        });
    }

    @Override
    protected void initView() {
        titleName.setText("支付");
        // The page address comes from the launching intent under "pay_url".
        payUrl = getIntent().getStringExtra("pay_url");
        progressBar = (ProgressBar) findView(R.id.pb_progress);
        webView = (BridgeWebView) findView(R.id.webview_content);
        initWebView();
        webView.loadUrl(payUrl);
        payHelper = new UmpayPayHelper(this,requestCode);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first steps through the page history; only at its start is the WebView
                // destroyed and the result returned.
                if (webView.canGoBack()){
                    webView.goBack();
                }else{
                    webView.destroy();
                    finishWithResult(payResult);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void finishWithResult(boolean result){
        Intent mIntent = new Intent();
        mIntent.putExtra("payresult", result);
        // RESULT_OK is set even for a failed payment; the caller must read the "payresult" extra.
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title back button: page history first, then destroy and return the
        // current result.
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            webView.destroy();
            finishWithResult(payResult);
        }
    }

}
