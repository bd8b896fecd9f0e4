package com.valvitec.wzframe.net;

import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.bean.UserInfo;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of every request's parameters: the common parameters that tell the server who asks
 * (token of the logged-in user, time), the signature over all parameters, and the body forms.
 */
public abstract class BaseRequestBean {

	/** The key the signature is made with; the server holds the same. */
	public static final String SIGN_KEY = "wzred";

	public abstract HashMap<String, String> getParamsHashMap();

	/**
	 * Default null: the request has no multipart form part.
	 */
	public FormPart fillter() {
		return null;
	}

	protected HashMap<String, String> createBaseParamsHashMap() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		// With no logged-in user the token is empty, and sign() then leaves it out of the signed
		// text.
		hashMap.put("token", userInfo == null || userInfo.getToken() == null ? "" : userInfo.getToken());
		// Unix time in seconds, not milliseconds.
		hashMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		return hashMap;
	}

	protected SigInfo computeSigInfo(HashMap<String, String> hashMap) {
		return new SigInfo(sign(hashMap));
	}

	/**
	 * MD5 (lower-case hex) of the parameters sorted by name as k=v joined by &, leaving out the
	 * signature itself and empty values, followed by &key=SIGN_KEY.
	 */
	public static String sign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts keys case-sensitively ("Z" before "a"), and a null key throws here.
		// Example: {b=2, a=1, c=, signature=x} signs "a=1&b=2&key=wzred".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if ("signature".equals(e.getKey()) || e.getValue() == null || e.getValue().length() == 0) {
				continue;
			}
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(SIGN_KEY);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0..255, so each byte prints as exactly two hex digits, e.g. -1 ->
				// "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8; this only turns their checked
			// exceptions into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public String getJsonBody(HashMap<String, String> hashMap) {
		return new JSONObject(hashMap).toString();
	}

	public String getStringParam(HashMap<String, String> hashMap) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : hashMap.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// The order follows HashMap iteration and is unspecified; keys and values are written
			// as given.
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
