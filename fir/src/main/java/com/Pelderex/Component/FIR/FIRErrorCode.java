/*
 * Status codes returned by FormFIR: zero for success and a distinct negative value for each kind
 * of failure, so callers compare results against these constants.
 */
package com.Pelderex.Component.FIR;

public class FIRErrorCode {
	
	public static int PB_FIR_SUCCESS = 0;
	public static int PB_FIR_FAILED = -1;
	public static int PB_FIR_EXCEPTION = -2;
	public static int PB_FIR_INVALID_LENGTH = -3;
	public static int PB_FIR_INVALID_RESOLUTION = -4;
	public static int PB_FIR_INVALID_FINGER_COUNT = -5;
	public static int PB_FIR_INVALID_DEPTH = -6;
	public static int PB_FIR_INPUT_EMPTY = -7;
	public static int PB_FIR_INVALID_IMAGE_QUALITY = -8;

}
