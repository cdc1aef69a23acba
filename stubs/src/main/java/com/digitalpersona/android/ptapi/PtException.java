/*
 * Stand-in for the USB fingerprint sensor's SDK (PTAPI): the error that its calls throw, with
 * the sensor's status code.
 */
package com.digitalpersona.android.ptapi;

public class PtException extends Exception {

	private final int code;

	public PtException(int code) {
		super("PTAPI error " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
