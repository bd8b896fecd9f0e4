package com.valvitec.wzframe.money;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money text and arithmetic; server amounts are in fen (1/100 yuan).
 */
public class MoneyUtils {

	/** Fen to yuan text with two decimals, e.g. "1250" -> "12.50"; empty or bad input gives "0.00". */
	public static String formatMoney(String fen) {
		BigDecimal value;
		try {
			// A null fen also throws inside the try, so it too yields "0.00".
			value = new BigDecimal(fen.trim());
		} catch (Exception e) {
			value = BigDecimal.ZERO;
		}
		// The point moves before rounding, so half-fen values round correctly, e.g. "1234.5" ->
		// 12.345 -> "12.35".
		return value.movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A rate without trailing zeros, e.g. "9.50" -> "9.5", "8.0" -> "8". */
	public static String formatRate(String rate) {
		// Unlike formatMoney, null or non-numeric input throws here.
		BigDecimal value = new BigDecimal(rate.trim()).stripTrailingZeros();
		// The signum check gives "0" for a zero of any scale, and toPlainString avoids exponent
		// form, e.g. "10" -> "10", not "1E+1".
		return value.signum() == 0 ? "0" : value.toPlainString();
	}

	/** The exact decimal product, e.g. 12.3 x 100 -> "1230.0". */
	public static String multiply(double a, double b) {
		// Double.toString keeps the short decimal form, not the binary expansion; the result's
		// scale is the sum of both, e.g. 12.3 x 100.0 -> "1230.00".
		return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).toPlainString();
	}

	/** An amount in fen without its decimals, e.g. "1250.0" -> "1250". */
	public static String toCent(String fen) {
		// DOWN truncates toward zero: "12.9" -> "12", "-12.9" -> "-12".
		return new BigDecimal(fen.trim()).setScale(0, RoundingMode.DOWN).toPlainString();
	}
}
