package com.valvitec.wzframe.net;

/**
 * The signature of one request's parameters.
 */
public class SigInfo {

	/**
	 * Set once in the constructor; there is no setter.
	 */
	private String signature;

	public SigInfo(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}
}
