package com.valvitec.wzframe.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times (seconds since 1970) for display.
 */
public class DateUtils {

	/** pattern 1: "yyyy-MM-dd HH:mm"; any other: "yyyy-MM-dd". Text that is not a number is returned as is. */
	public static String formatTime(String unixSeconds, int pattern) {
		long seconds;
		try {
			seconds = Long.parseLong(unixSeconds.trim());
		} catch (Exception e) {
			// Also catches null, since trim throws on it, and null then returns empty text.
			return unixSeconds == null ? "" : unixSeconds;
		}
		String format = pattern == 1 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
		// Seconds times 1000 gives Date's milliseconds. The locale only sets the language; the
		// device time zone applies.
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(seconds * 1000));
	}
}
