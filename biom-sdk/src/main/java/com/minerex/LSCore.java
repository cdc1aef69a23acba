/*
 * Wraps a set of native fingerprint routines together with the state they work on. Most of the
 * native methods take no arguments. Apart from the strings passed to the few that do, the only
 * input they receive is the instance itself, whose fields are set and read through the plain
 * accessors below. Nothing here checks that a length or size field matches the array it describes.
 */
package com.minerex;

public class LSCore {

	public native int LegendEncrypt(String Key);

	public native int CheckLicense(String UserName, String key);

	public native int LSExtract();

	public native int LSBase64Encode();

	public native int BioCompare(String b64isotemplate1, String isob64template2);

	public native String LSEncode(String Key);

	public native int LSGetFIR();

	public native int LSGeneralize();

	public native int setString();

	public native int LSFlipVertical();

	/**
	 * Package-private, unlike the fields further down, so other classes in this package can reach
	 * these directly as well as through the accessors.
	 */
	byte[] rawImage;
	String b64isoTemplate;
	int rawHeight;
	int rawWidth;
	byte[] isoTemplate;
	int isoLen;
	private byte[] firstFeature;
	private byte[] secondFeature;
	private byte[] thirdFeature;
	private byte[] imageRecord;
	private int imageQuality;
	private int imageRecordlen;
	private String isoImageTemplate;

	/**
	 * The comparison outcomes are 1 and 0, while every error code below is negative, so a caller
	 * can tell an error from a plain mismatch by sign alone.
	 */
	public static final int LS_FINGERPRINT_COMPARISON_SUCCESS = 1;
	public static final int LS_FINGERPRINT_COMPARISON_FAILED = 0;

	// Error codes are Defined Here

	public static final int LS_RESULT_FAILED = -1;
	public static final int LS_LICENSE_FAILED = -2;
	public static final int LS_ARGUMENT_NULL = -3;
	public static final int LS_BS64DECRYPTION_FAILED = -4;
	public static final int LS_EXECEPTION = -5;
	public static final int LS_TEMPLATE_CONVERSION_FAILED = -6;
	public static final int LS_INVALID_INPUT = -7;
	public static final int LS_INVALID_FORMAT = -8;
	public static final int LS_MEMORY_ALLOCATION_FAILED = -9;
	public static final int LS_MINUTIAE_COUNT_LOW = -10;
	public static final int LS_GENERALIZE_FAILED = -11;
	public String encryptedData;

	/**
	 * These accessors return and store the array references themselves, not copies, so later
	 * changes a caller makes to a passed array are visible through this object.
	 */
	public byte[] getfirstFeature() {
		return this.firstFeature;
	}
	
	public void setfirstFeature(byte[] firstFeature) {
		this.firstFeature = firstFeature;
	}
	public byte[] getsecondFeature() {
		return this.secondFeature;
	}
	public void setsecondFeature(byte[] secondFeature) {
		this.secondFeature = secondFeature;
	}
	
	public byte[] getthirdFeature() {
		return this.thirdFeature;
	}
	public void setthirdFeature(byte[] thirdFeature) {
		this.thirdFeature = thirdFeature;
	}

	public byte[] getRawimage() {
		return this.rawImage;
	}

	public void setRawimage(byte[] rawImg) {
		// rawImg
		this.rawImage = rawImg;
	}

	public String getTemplate() {
		return this.b64isoTemplate;
	}

	public void setTemplate(String b64isoTmp) {
		this.b64isoTemplate = b64isoTmp;
	}

	public String getImageTemplate() {
		return this.isoImageTemplate;
	}

	public void setImageTemplate(String imageTemplate) {
		this.isoImageTemplate = imageTemplate;
	}

	public byte[] getisoTemplate() {
		return this.isoTemplate;
	}

	public void setisoTemplate(byte[] isoTmp) {
		this.isoTemplate = isoTmp;
	}

	public byte[] getImageRecord() {
		return this.imageRecord;
	}

	public void setImageRecord(byte[] imageTmp) {
		this.imageRecord = imageTmp;
	}

	/**
	 * This length is held apart from imageRecord and is not updated when that array is set, so
	 * setting one leaves the other unchanged.
	 */
	public int getImageRecordlen() {
		return this.imageRecordlen;
	}


	public void setImageRecordLen(int imagelen) {
		this.imageRecordlen = imagelen;
	}

	public int getImageQuality() {
		return this.imageQuality;
	}

	public void setImageQuality(int iFpQuality) {
		this.imageQuality = iFpQuality;
	}

	/**
	 * Held apart from isoTemplate; setting either one leaves the other as it was, so the two agree
	 * only if a caller sets both.
	 */
	public int getisoLen() {
		return this.isoLen;
	}


	public void setisoLen(int tmpisoLen) {
		// Template len
		this.isoLen = tmpisoLen;
	}
	
	public int getRawHeight() {
		return this.rawHeight;
	}

	public void setRawHeight(int rawImageHeight) {
		// Raw image Height
		this.rawHeight = rawImageHeight;
	}

	public int getRawWidth() {
		return this.rawWidth;
	}

	public void setRawWidth(int rawImageWidth) {
		// Raw Image Width
		this.rawWidth = rawImageWidth;
	}

	/**
	 * The field is public, so these accessors are not the only way to read or change it.
	 */
	public void setEncryptData(String data) {
		this.encryptedData = data;
	}

	public String getEncryptData() {
		return this.encryptedData;
	}

}
