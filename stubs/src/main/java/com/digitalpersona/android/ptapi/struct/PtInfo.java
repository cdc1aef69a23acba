/*
 * Stand-in for the USB fingerprint sensor's SDK (PTAPI): the sensor's image size.
 */
package com.digitalpersona.android.ptapi.struct;

public class PtInfo {

	public int imageWidth;
	public int imageHeight;
}
