/*
 * Uploads shop details and images as one multipart request and reports the result through a
 * ResultCallback. Construction already sends onResult. upload() then starts a worker thread that
 * passes the image paths, two part names and the signed parameters from UploadShopsRequestBean to
 * MultiFileUploader. listener decodes the reply as a plain BaseResponse and forwards it on code 0
 * or reports the code through ErrorHelper. errorListener reports transport errors. Exceptions on
 * the worker thread are reported on the main looper.
 */
package com.valvitec.wzred.shops.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.net.upload.MultiFileUploader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc 上传商家信息
 */
public class UploadShopsRequest{

	private String mThreadName;
	private int mThreadFlag;
	private ResultCallback mCallback;
	private Context context;
	private UploadShopsRequestBean uploadshopsBean;
	private List<String> pathList;
	/**上传商户信息*/
	public UploadShopsRequest(Context context, ResultCallback callback, String threadName, int threadFlag, UploadShopsRequestBean uploadshopsBean, List<String> pathList) {
        // A null threadName fails here with a NullPointerException, before onResult is sent.
        this.mThreadName = new String(threadName);
        this.mThreadFlag = threadFlag;
        this.mCallback = callback;
        this.context = context;
        this.uploadshopsBean = uploadshopsBean;
        this.pathList = pathList;
        // The start notice goes out at construction, not in upload(), so a caller that never calls
        // upload() is never told of a result.
        this.mCallback.onResult(mThreadName, mThreadFlag);
    }

	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {

			// Only the base code and message are read from the reply; no shop data is returned.
			BaseResponse r = new Gson().fromJson(response.toString(), BaseResponse.class);
			if (r.getCode() == 0) {
				mCallback.onResultWithData(mThreadName, mThreadFlag, r);
			} else {
				if (!ErrorHelper.reportError(mCallback, mThreadName,
						mThreadFlag, r.getCode(), r.getMsg())){
					if(r.getCode() == -11 ){
						
					}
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

	/**执行核心上传线程*/
	public void upload() {
        // A new thread starts on each call, so calling upload() twice sends the shop twice.
        LoadingImgThread loadingImg = new LoadingImgThread();
        loadingImg.start();
    }

	/**
	 * 功能描述:<br>
	 * 【处理图片上传线程】<br>
	 **/
    private class LoadingImgThread extends Thread {
        @Override
        public void run() {
            try {
                // The uploader receives both listeners and ends up calling them with the server
                // reply or a Volley error.
                MultiFileUploader uploader = new MultiFileUploader(context,listener, errorListener);
                List<String> nameList = new ArrayList<String>();
                nameList.add("shoplogo");
                // The part names are listed in the order shoplogo then shopimg, and the uploader
                // receives them next to pathList.
                nameList.add("shopimg");
                // Building the parameter map computes the signature on this worker thread.
                uploader.uploadFiles(pathList, nameList, "https://api.service.example/mime/uploadshopnew", uploadshopsBean.getParamsHashMap());
            } catch (Exception e) {
                e.printStackTrace();
                // The caller got onResult, so it is told of the failure too (on the main thread).
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
                    }
                });
                // This sets the interrupt flag on the worker thread just before its run method
                // returns.
                Thread.currentThread().interrupt();
            }
        }
    }

}
