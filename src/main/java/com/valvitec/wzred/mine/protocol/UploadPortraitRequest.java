/*
 * Uploads a local picture file through FileUploader on a background thread and reports the result
 * through a ResultCallback. The constructor already sends the start notice, so upload is meant to
 * follow construction. The listener fields turn the server reply into onResultWithData with an
 * UploadPortraitR, or into an error report.
 */
package com.valvitec.wzred.mine.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.net.upload.FileUploader;
import com.valvitec.wzframe.util.LogUtil;

import java.io.File;

import org.json.JSONObject;

public class UploadPortraitRequest {

    private ResultCallback mCallback;
    private String mThreadName;
    private int mThreadFlag;
    private Context context;
    private UploadPortraitRequestBean tUploadPortrait;

    private String filePath;

    public UploadPortraitRequest(Context context, ResultCallback callback, String threadName, int threadFlag,
                                 UploadPortraitRequestBean uploadPortrait, String filePath) {
        this.mThreadName = new String(threadName);
        this.mThreadFlag = threadFlag;
        this.mCallback = callback;
        this.context = context;
        this.tUploadPortrait = uploadPortrait;
        this.filePath = filePath;
        // The start is reported at construction, not when upload is called, so a request built but
        // never uploaded still reports a start.
        this.mCallback.onResult(mThreadName, mThreadFlag);
    }

    public void upload() {

        // Each call starts a new thread, so calling upload twice sends the file twice.
        Thread thread = new LoadingImgThread();
        thread.start();
    }

    private class LoadingImgThread extends Thread {

        @Override
        public void run() {
            try {
                /**上传文件**/
                FileUploader uploader = new FileUploader(context, listener, errorListener);
                // The file goes under the form name headsulpture, together with the base
                // parameters from the bean; any exception thrown here ends in the catch below.
                uploader.uploadFile(new File(filePath), "headsulpture", "https://api.example/mime/changepic"
                        , tUploadPortrait.getParamsHashMap());

            } catch (Exception e) {
                e.printStackTrace();
                // The callback, told of the start, hears of the failure on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
                    }
                });
                // Marks the worker thread as interrupted; run returns right after.
                Thread.currentThread().interrupt();
            }
        }
    }


    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            // Parsed as UploadPortraitR so the callback gets the new picture address on success.
            UploadPortraitR resp = gson.fromJson(response.toString(), UploadPortraitR.class);
            LogUtil.log("msg=" + resp.getMsg() + " url=" + resp.getHeadsulpture());
            if (resp.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, resp);
            } else {
                // Non-zero codes go to ErrorHelper with the server's message.
                if (ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, resp.getCode(), resp.getMsg())) {

                } else if (resp.getCode() == -11) {

                }
            }
        }

    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag, error);
        }

    };
}
