package com.valvitec.wzframe.net;

/**
 * A multipart-form descriptor a request bean may hand to an uploader.
 */
public class FormPart {

	public boolean isText;
	public String name;
	public String value;

	/**
	 * Stores the three values as given, without checks.
	 */
	public FormPart(boolean isText, String name, String value) {
		this.isText = isText;
		this.name = name;
		this.value = value;
	}
}
