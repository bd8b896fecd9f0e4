/*
 * Lazily builds one Volley request queue on the application context. Its HurlStack's rewriter
 * passes every request URL through AppConfig.rewrite before the connection is opened.
 */
package com.valvitec.integration.manager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.valvitec.wzred.config.AppConfig;

/**
 * Holds the app's one request queue. Its URLs go through AppConfig.rewrite.
 */
public class AppServices {

    private static AppServices instance;
    private RequestQueue requestQueue;

    public static synchronized AppServices getInstance() {
        if (instance == null) {
            instance = new AppServices();
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create only one queue. MyApplication.getInstance
     * must already be set.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MyApplication.getInstance(),
                    new HurlStack(new HurlStack.UrlRewriter() {
                        @Override
                        public String rewriteUrl(String originalUrl) {
                            return AppConfig.rewrite(originalUrl);
                        }
                    }));
        }
        return requestQueue;
    }
}
