package com.valvitec.wzframe.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for temporary picture files.
 */
public class FileNameUtil {

	/** A name from the current time, e.g. "20240105_134501_123.jpg". */
	public static String newName() {
		// Millisecond precision; two names made in the same millisecond are equal.
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
	}
}
