/*
 * Stand-in for the USB fingerprint sensor's SDK (PTAPI): the session configuration.
 */
package com.digitalpersona.android.ptapi.struct;

public class PtSessionCfgV5 {

	public int callbackLevel;
}
