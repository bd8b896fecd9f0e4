/*
 * Part of the Alipay SDK stand-in (see AlipayPayer), but real: parses the SDK's raw pay result
 * "resultStatus={9000};memo={...};result={...}".
 */
package com.valvitec.thirdparty.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The status of an Alipay pay result: 9000 paid, 8000 pending, 6001 cancelled, else failed. */
public class PayResult {

	private static final Pattern STATUS = Pattern.compile("(?:^|;)resultStatus=\\{([^}]*)\\}");

	public String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher m = STATUS.matcher(rawResult);
		if (m.find()) {
			resultStatus = m.group(1);
		}
	}
}
