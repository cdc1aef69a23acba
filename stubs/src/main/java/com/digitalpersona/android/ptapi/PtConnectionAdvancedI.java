/*
 * Stand-in for the USB fingerprint sensor's SDK (PTAPI): an open connection to the sensor.
 */
package com.digitalpersona.android.ptapi;

import com.digitalpersona.android.ptapi.struct.PtInfo;
import com.digitalpersona.android.ptapi.struct.PtInputSab;
import com.digitalpersona.android.ptapi.struct.PtInputSecret;
import com.digitalpersona.android.ptapi.struct.PtSessionCfgV5;

public interface PtConnectionAdvancedI {

	PtSessionCfgV5 getSessionCfgEx(short version) throws PtException;

	void setSessionCfgEx(short version, PtSessionCfgV5 sessionCfg) throws PtException;

	/** Returns the image of the finger on the sensor, one gray byte a pixel, row by row. */
	byte[] grab(byte type, int timeout, boolean waitForAcceptableFinger, Object callback, Object callbackContext)
			throws PtException;

	/** The sensor's image size, as of the last grab. */
	PtInfo info() throws PtException;

	byte[] getSabData(PtInputSab sab, PtInputSecret secret, int tag) throws PtException;

	byte[] useSabData(PtInputSab sab, PtInputSecret secret, int tag, int operation, byte[] data) throws PtException;

	void close() throws PtException;
}
