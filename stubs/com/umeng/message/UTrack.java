/*
 * Stand-in for the Umeng push SDK's UTrack, which cannot be had here.
 * The SDK reports notification clicks and dismissals to the push service; this records them in
 * memory (for tests to read) and sends nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records the clicked and dismissed push messages. */
public class UTrack {

	private static UTrack instance;

	private final List<UMessage> clicked = Collections.synchronizedList(new ArrayList<UMessage>());
	private final List<UMessage> dismissed = Collections.synchronizedList(new ArrayList<UMessage>());

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	/** The SDK clears its earlier notification; this one shows none. */
	public void setClearPrevMessage(boolean clear) {
	}

	public void trackMsgClick(UMessage message) {
		clicked.add(message);
	}

	public void trackMsgDismissed(UMessage message) {
		dismissed.add(message);
	}

	public List<UMessage> getClicked() {
		synchronized (clicked) {
			return new ArrayList<UMessage>(clicked);
		}
	}

	public List<UMessage> getDismissed() {
		synchronized (dismissed) {
			return new ArrayList<UMessage>(dismissed);
		}
	}
}
