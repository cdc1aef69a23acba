/*
 * Stand-in for the USB fingerprint sensor's SDK (PTAPI): the secure storage slot (SAB) to read.
 */
package com.digitalpersona.android.ptapi.struct;

public class PtInputSab {

	public int form;
	public int slotNr;
}
