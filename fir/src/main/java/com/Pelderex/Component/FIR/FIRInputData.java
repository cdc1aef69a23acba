/*
 * Mutable holder for one captured fingerprint image and its metadata, filled through setters and
 * read by FormFIR.ConstructFIRImage. That method uses the image bytes, height, width, position,
 * quality and impression type. It takes resolution, depth and compression from its own parameters
 * instead of from these fields.
 */
package com.Pelderex.Component.FIR;

public class FIRInputData {

	/**
	 * Copied unchanged after the 14-byte image record header; a null image makes that record fail.
	 */
	private byte[] image;
	/**
	 * Height and width are each written as two bytes, so values above 65535 make the record fail.
	 */
	private int height;
	private int width;
	private int Resolution;
	private int depth;
	private GeneralData.FingerPrintImpressionType	imageImpressionType; //Image Impression type
	private GeneralData.FingerPrintPosition fpposition; //Finger Position
	/**
	 * FormFIR derives the view count and view number from the input list rather than from these
	 * two fields.
	 */
	private int  iNumberOfViews;  // Number of Views of Same Finger in current Scan
	private int  viewNumber;      // View Number in current Scan
	/**
	 * Outside 1..100 the record is rejected with PB_FIR_INVALID_IMAGE_QUALITY.
	 */
	private int  ImageQuality;   // 1-100
	private GeneralData.FingerPrintCompressionAlgo fingercompressionalgo;	
	
	public byte[] getImage() {
		return image;
	}
	public void setImage(byte[] image) {
		this.image = image;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getResolution() {
		return Resolution;
	}
	public void setResolution(int resolution) {
		Resolution = resolution;
	}
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	/**
	 * These two accessors read and write imageImpressionType.
	 */
	public GeneralData.FingerPrintImpressionType getImageType() {
		return imageImpressionType;
	}
	public void setImageType(GeneralData.FingerPrintImpressionType imageType) {
		this.imageImpressionType = imageType;
	}
	public GeneralData.FingerPrintPosition getFpposition() {
		return fpposition;
	}
	public void setFpposition(GeneralData.FingerPrintPosition fpposition) {
		this.fpposition = fpposition;
	}
	public int getiNumberOfViews() {
		return iNumberOfViews;
	}
	public void setiNumberOfViews(int iNumberOfViews) {
		this.iNumberOfViews = iNumberOfViews;
	}
	public int getViewNumber() {
		return viewNumber;
	}
	public void setViewNumber(int viewNumber) {
		this.viewNumber = viewNumber;
	}
	public int getImageQuality() {
		return ImageQuality;
	}
	public void setImageQuality(int imageQuality) {
		this.ImageQuality = imageQuality;
	}
	public GeneralData.FingerPrintCompressionAlgo getFingercompressionalgo() {
		return fingercompressionalgo;
	}
	public void setFingercompressionalgo(GeneralData.FingerPrintCompressionAlgo fingercompressionalgo) {
		this.fingercompressionalgo = fingercompressionalgo;
	}
	
}
