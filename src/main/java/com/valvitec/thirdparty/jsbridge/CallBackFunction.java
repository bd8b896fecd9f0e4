package com.valvitec.thirdparty.jsbridge;

/**
 * Sends an answer back to the page.
 */
public interface CallBackFunction {

    /**
     * May be called from any thread; BridgeWebView posts the answer to the main thread.
     */
    void onCallBack(String data);
}
