/*
 * Holds the integer result codes returned by BiometricComponent. LS_OK is 0 and LS_FAILED is -1,
 * and every other code is positive except LS_LICENSE_NOT_FOUND.
 */
package com.Pelderex.Component.FP.BiomSDK;

public class ErrorCode {
	public static final int LS_LICENSE_FAILED=500;
	/**
	 * LicenseCheck returns this value when the license file is missing or an exception occurs.
	 */
	public static final int LS_LICENSE_NOT_FOUND=-501;
	public static final int LS_SCANNER_INITIALIZATION_FAILED=600;
	public static final int LS_SCANNER_FINALIZATION_FAILED=602;
	public static final int LS_IMAGE_ISEMPTY=603;
	public static final int LS_BMP_CONVERSTION_FAILED=604;
	public static final int LS_NO_SCANNER_FOUND=700;
	public static final int LS_IMAGE_NOT_CAPTURED=701;
	public static final int LS_EXTRACTION_FAILED=702;
	public static final int LS_GENERALIZATION_FAILED=703;
	public static final int LS_FIR_FAILED=704;
	public static final int LS_OK=0;
	public static final int LS_FAILED=-1;
	public static final int LS_INVALID_TEMPLATE=705;
	public static final int LS_INITIALIZE_API_FAILED=706;
	public static final int LS_SCANNER_ALREADY_INITIALIZED=707;
	public static final int LS_ARGUMENT_NULL=708;
	public static final int LS_BS64DECRYPTION_FAILED=709;
	public static final int LS_INVALID_FORMAT=710;
	public static final int LS_MEMORY_ALLOCATION_FAILED=711;
	public static final int LS_MINUTIAE_COUNT_LOW=712;
	public static final int LS_INTERNAL_EXCEPTION=713;
	/**
	 * NextIdentification returns this code when the two templates do not match.
	 */
	public static final int LS_COMPARISON_FAILED=714;
	public static final int LS_BS64ENCRYPTION_FAILED=715;
	public static final int LS_IDENTIFICATION_FINGERPRINTS_EMPTY=716;
	public static final int LS_INITIALIZE_JAR_LICENSE_FAILED=717;
	/**
	 * StartIdentification and NextIdentification return this code when they catch an exception.
	 */
	public static final int LS_EXCEPTION=718;
	
}
