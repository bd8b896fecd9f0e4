package com.valvitec.thirdparty.jsbridge;

/**
 * Handler for calls whose name has no registered handler: answers with a fixed reply.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        // data is ignored, and the page always gets this same text back.
        function.onCallBack("DefaultHandler response data");
    }
}
