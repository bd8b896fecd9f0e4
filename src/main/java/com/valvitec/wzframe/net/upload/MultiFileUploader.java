/*
 * Sends files and text fields in one multipart/form-data POST and delivers the outcome to Volley
 * listeners. uploadFiles runs post on the calling thread. post writes the text parts, each file
 * part and the closing boundary, then reads the reply and turns failures into VolleyError
 * subtypes. The result or the error is then posted to the main looper, so the listeners run on the
 * UI thread.
 */
package com.valvitec.wzframe.net.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.valvitec.wzred.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts files and text fields as multipart/form-data; call it off the main thread. The reply
 * JSON, or the failure, is delivered on the main thread.
 */
public class MultiFileUploader {

	private static final String LINE_END = "\r\n";

	private final Response.Listener<JSONObject> listener;
	private final Response.ErrorListener errorListener;
	/**
	 * Bound to the main looper, so results reach the listeners on the UI thread whatever thread
	 * called uploadFiles.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MultiFileUploader(Context context, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		this.listener = listener;
		this.errorListener = errorListener;
	}

	/** Sends filePaths.get(i) in the field fieldNames.get(i), with params as text fields. */
	public void uploadFiles(List<String> filePaths, List<String> fieldNames, String url,
			HashMap<String, String> params) {
		try {
			final JSONObject reply = post(filePaths, fieldNames, AppConfig.rewrite(url), params);
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onResponse(reply);
				}
			});
		} catch (final VolleyError error) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					errorListener.onErrorResponse(error);
				}
			});
		}
	}

	private JSONObject post(List<String> filePaths, List<String> fieldNames, String url,
			HashMap<String, String> params) throws VolleyError {
		// The millisecond time makes the boundary differ between uploads; by multipart rules it
		// must not occur inside any field value or file.
		String boundary = "----WZRedBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			OutputStream out = conn.getOutputStream();
			// Text fields go first, and an entry with a null value is left out, e.g. {a=1, b=null}
			// sends only part a.
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getValue() == null) {
						continue;
					}
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
							+ e.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			// fieldNames is read with the same index, so it needs at least as many entries as
			// filePaths.
			for (int i = 0; i < filePaths.size(); i++) {
				File file = new File(filePaths.get(i));
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + fieldNames.get(i)
						+ "\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.write(LINE_END.getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			int status = conn.getResponseCode();
			// For status 400 and above the body is in the error stream, which may be null; other
			// statuses use the input stream.
			InputStream body = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (body != null) {
				copy(body, data);
				body.close();
			}
			// Any status outside 2xx, e.g. 500 or 302, becomes a ServerError carrying the status
			// and the body bytes.
			if (status < 200 || status > 299) {
				throw new ServerError(new NetworkResponse(status, data.toByteArray(), null, false));
			}
			// The body must be a JSON object; an empty or non-object body throws JSONException and
			// ends as ParseError.
			return new JSONObject(data.toString("UTF-8"));
		} catch (FileNotFoundException e) {
			// a file to send is missing
			throw new VolleyError(e);
		} catch (SocketTimeoutException e) {
			// A connect timeout (15 s) or read timeout (30 s) is reported as TimeoutError.
			throw new TimeoutError();
		} catch (IOException e) {
			// FileNotFoundException and SocketTimeoutException are subclasses of IOException, so
			// their catches must stay above this one; any other I/O failure becomes
			// NoConnectionError.
			throw new NoConnectionError(e);
		} catch (JSONException e) {
			throw new ParseError(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Copies until end of stream in 8 KB chunks and closes neither stream; callers close them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
