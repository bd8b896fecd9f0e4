package com.valvitec.wzframe.net.upload;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

/**
 * Posts one file and text fields as multipart/form-data; call it off the main thread. The reply
 * JSON, or the failure, is delivered on the main thread.
 */
public class FileUploader {

	private final MultiFileUploader uploader;

	public FileUploader(Context context, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		uploader = new MultiFileUploader(context, listener, errorListener);
	}

	/** Sends file in the form field fieldName, with params as text fields. */
	public void uploadFile(File file, String fieldName, String url, HashMap<String, String> params) {
		// Blocks until the reply is read. A null file throws here, on the caller's thread, instead
		// of reaching errorListener.
		uploader.uploadFiles(Collections.singletonList(file.getAbsolutePath()),
				Collections.singletonList(fieldName), url, params);
	}
}
