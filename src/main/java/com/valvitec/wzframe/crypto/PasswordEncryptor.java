package com.valvitec.wzframe.crypto;

import java.security.MessageDigest;

/**
 * One-way encoding of passwords before they are sent: MD5 as lower-case hex.
 */
public class PasswordEncryptor {

	public static String encrypt(String plain) {
		try {
			// UTF-8, so the same password gives the same hash on every device. A null password
			// ends in IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff keeps bytes above 127 positive. Each byte is two hex digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
