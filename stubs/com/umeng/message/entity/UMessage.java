/*
 * Stand-in for the Umeng push SDK's UMessage, which cannot be had here.
 * Parses a push message JSON as the SDK does: title, text and ticker from its "body" object
 * ({"msg_id":..,"body":{"title":..,"text":..,"ticker":..}}), or from the top level when there is
 * no "body".
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A parsed push message. */
public class UMessage {

	public String title;
	public String text;
	public String ticker;

	private final JSONObject raw;

	public UMessage(JSONObject json) throws JSONException {
		raw = json;
		JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
		title = body.optString("title");
		text = body.optString("text");
		ticker = body.optString("ticker");
	}

	public JSONObject getRaw() {
		return raw;
	}
}
