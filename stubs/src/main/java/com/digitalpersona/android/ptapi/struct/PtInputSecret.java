/*
 * Stand-in for the USB fingerprint sensor's SDK (PTAPI): the secret that opens a secure storage slot.
 */
package com.digitalpersona.android.ptapi.struct;

public class PtInputSecret {

	public int form;
	public byte[] secret;
}
