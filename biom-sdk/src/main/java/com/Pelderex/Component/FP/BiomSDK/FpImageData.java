/*
 * Holds one capture result: raw image bytes, width, height, a return code, several template forms
 * and an image quality, each set and read through a paired accessor without checks.
 * FPCapture.CaptureImage fills only raw data, size and return code; the other fields keep their
 * defaults unless a caller sets them.
 */
package com.Pelderex.Component.FP.BiomSDK;

import java.util.List;

public class FpImageData {

	private byte[] rawImageData;
	private int iWidth;
	private int iHeight;
	/**
	 * 0 on success, otherwise an ErrorCode value such as LS_IMAGE_NOT_CAPTURED; CaptureImage
	 * starts it at -1.
	 */
	private int iRetCode;
	private byte[] ISOTemplate;
	private String strTemplate;
	private byte[] byICSTemplate;
	private int iImageQuality;
	private List<String>listbyISOImage;
	private byte[] byImageTemplate;

	public void setRawImageData(byte[] rawImage) {
		this.rawImageData = rawImage;
	}

	public byte[] getRawImageData() {
		return this.rawImageData;
	}

	public void setWidth(int iWidth) {
		this.iWidth = iWidth;
	}

	public int getWidth() {
		return this.iWidth;
	}

	public void setHeight(int iHeight) {
		this.iHeight = iHeight;
	}

	public int getHeight() {
		return this.iHeight;
	}

	public void setRetCode(int iRetCode) {
		this.iRetCode = iRetCode;
	}

	public int getRetCode() {
		return this.iRetCode;
	}

	public void setISOTemplate(byte[] byISOTemplate) {
		this.ISOTemplate = byISOTemplate;
	}

	public byte[] getISOTemplate() {
		return this.ISOTemplate;
	}

	public void setBase64Template(String strISO) {
		strTemplate = strISO;
	}

	public String getBase64Template() {

		return strTemplate;
	}

	public void setICSTemplate(byte[] ICSTemplate) {
		this.byICSTemplate = ICSTemplate;
	}

	public byte[] getICSTemplate() {
		return this.byICSTemplate;
	}

	/**
	 * Spelled setImageQuailty, but writes the same field that getImageQuality reads.
	 */
	public void setImageQuailty(int imgquality) {
		this.iImageQuality = imgquality;
	}

	public int getImageQuality() {
		return this.iImageQuality;
	}
	public void setListISOImage(List<String>isoImage){
		this.listbyISOImage=isoImage;
	}
	public List<String>getListISOImage(){
		return this.listbyISOImage;
	}
	
	public byte[] getByImageTemplate() {
		return byImageTemplate;
	}

	public void setByImageTemplate(byte[] byImageTemplate) {
		this.byImageTemplate = byImageTemplate;
	}
}
