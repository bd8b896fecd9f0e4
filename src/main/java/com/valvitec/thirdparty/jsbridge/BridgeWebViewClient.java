package com.valvitec.thirdparty.jsbridge;

import android.webkit.WebViewClient;

/**
 * WebViewClient for a BridgeWebView. The bridge runs through the view's JavaScript interface,
 * so this client needs nothing beyond WebViewClient; subclasses add their page handling.
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Subclasses pass their BridgeWebView; no bridge setup is needed here.
     */
    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
