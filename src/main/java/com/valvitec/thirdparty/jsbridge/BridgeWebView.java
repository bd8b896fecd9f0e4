package com.valvitec.thirdparty.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page calls app handlers through
 * window.WebViewJavascriptBridge.callHandler(handlerName, data, callbackId).
 * An answer is delivered by calling the page's global function named callbackId with one string.
 */
public class BridgeWebView extends WebView {

    /**
     * dispatch reads this map on the main thread; register handlers on the main thread too.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    /**
     * Used when a name has no handler. Until it is replaced, it answers with a fixed text.
     */
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        // The page reaches this object as window.WebViewJavascriptBridge. Only methods marked
        // @JavascriptInterface are visible to it.
        addJavascriptInterface(new JsInterface(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Handler for names that have none registered. */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Runs on the main thread: picks the handler and gives it a callback bound to callbackId. */
    private void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            // An unknown or null name also falls back to the default handler.
            handler = defaultHandler;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(final String answer) {
                // No callbackId means the page expects no answer, so the answer is dropped.
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                // Both values are JSON-quoted, so quotes or backslashes in them cannot break the
                // script. Example: id cb_1 and answer ok give javascript:window["cb_1"]("ok");
                final String js = "javascript:window[" + JSONObject.quote(callbackId) + "]("
                        + JSONObject.quote(answer) + ");";
                // Posted so a handler may answer from any thread; loadUrl has to run on the view's
                // thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(js);
                    }
                });
            }
        });
    }

    /** Object the page sees as window.WebViewJavascriptBridge; called on a WebView thread. */
    private class JsInterface {

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            // Called on a WebView thread. Moving to the main thread keeps handlers and the map on
            // one thread.
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
