package com.valvitec.thirdparty.jsbridge;

/**
 * Handles one named call from the page.
 */
public interface BridgeHandler {

    /** Runs on the main thread; data is the string the page sent, function answers the page. */
    void handler(String data, CallBackFunction function);
}
