/*
 * Builds a binary fingerprint record from captured images. ConstructFIRImage calls FormImageRecord
 * for each input, which leaves one image record in imageData. It then groups the records by finger
 * position, orders them by position code and passes them to FIR, which prepends a 32-byte header
 * and stores the buffer in FIRData. Multi-byte numbers go through decimalToHexaDecimal as
 * big-endian bytes. Results are FIRErrorCode values, and a failed call leaves any earlier FIRData
 * in place.
 */
package com.Pelderex.Component.FIR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FormFIR {
	
	/**
	 * Overwritten by every FormImageRecord call and nulled on failure, so ConstructFIRImage reads
	 * it before the next call; calls on one instance must not overlap.
	 */
	byte[] imageData = null;
	byte[] FIRData = null;

	public byte[] getFIRData() {
		return FIRData;
	}
	public void setFIRData(byte[] fIRData) {
		FIRData = fIRData;
	}
	
	/* Builds the general record header and appends the finger image records.
	 * Note: an invalid depth is recorded but does not abort the construction.
	 */
	private int FIR(GeneralData.FingerPrintCompressionAlgo imgtype, int TotalLength,int Resolution,boolean isDeviceCertified,int iNumberOfFingers,int depth,List<byte[]> lsImages,int CaptureDeviceID){
		// Header layout by byte offset: 0-7 fixed literal values, 8-10 zero, 11-13 total length,
		// 14-15 device ID, 16-17 acquisition level, 18 finger count, 19 the literal 1, 20-27
		// resolution four times, 28 depth, 29 compression code, 30-31 reserved zero; image records
		// start at offset 32.
		int ImageAquisitionLevel = -1;
		byte[] FIRImage = null;
		int result = FIRErrorCode.PB_FIR_FAILED;
		
		try {
			int iMove = 0;
			int iLength = 1;
			int itoken = 0;
			// Zero or negative gives PB_FIR_INVALID_LENGTH; otherwise TotalLength must equal the
			// summed record lengths, because a smaller value makes the image copy throw.
			if (TotalLength > 0) {
				FIRImage = new byte[32+TotalLength];
				System.arraycopy(decimalToHexaDecimal(70, iLength),iMove,FIRImage,itoken,iLength);
				itoken += iLength;
				System.arraycopy(decimalToHexaDecimal(73, iLength),iMove,FIRImage,itoken,iLength);
				itoken += iLength;
				System.arraycopy(decimalToHexaDecimal(82, iLength),iMove,FIRImage,itoken,iLength);
				itoken += iLength;
				System.arraycopy(decimalToHexaDecimal(0, iLength),iMove,FIRImage,itoken,iLength);
				
				itoken += iLength;
				System.arraycopy(decimalToHexaDecimal(48, iLength),iMove,FIRImage,itoken,1);
				itoken += 1;
				System.arraycopy(decimalToHexaDecimal(49, iLength),iMove,FIRImage,itoken,1);
				itoken += 1;
				System.arraycopy(decimalToHexaDecimal(48, iLength),iMove,FIRImage,itoken,1);
				itoken += 1;
				System.arraycopy(decimalToHexaDecimal(0, iLength),iMove,FIRImage,itoken,1);
				
				// Example: two 1014-byte records give 2060, written as 0x00080C; above 0xFFFFFF
				// the helper returns null and the copy throws into the catch.
				int RecordLength = 32 + TotalLength;
				
				itoken += 1;
				System.arraycopy(decimalToHexaDecimal(0, iLength),iMove,FIRImage,itoken,1);
				itoken += 1;
				System.arraycopy(decimalToHexaDecimal(0, iLength),iMove,FIRImage,itoken,1);
				itoken += 1;
				System.arraycopy(decimalToHexaDecimal(0, iLength),iMove,FIRImage,itoken,1);
				
				itoken += 1;
				System.arraycopy(decimalToHexaDecimal(RecordLength, 3),iMove,FIRImage,itoken,3);// Length of Record
				
				itoken += 3;
				System.arraycopy(decimalToHexaDecimal(CaptureDeviceID, 2),iMove,FIRImage,itoken,2);
				
				// Only 500 and 1000 distinguish certified devices, e.g. 500 gives 31 when
				// certified and 30 otherwise; other resolutions return before any image is copied.
				if(Resolution == 125)
					ImageAquisitionLevel = 10;
				else if(Resolution == 250)
					ImageAquisitionLevel = 20;
				else if(Resolution == 500){
					if(isDeviceCertified)
						ImageAquisitionLevel = 31;
					else
						ImageAquisitionLevel = 30;
				}else if(Resolution == 750)
					ImageAquisitionLevel = 35;
				else if(Resolution == 1000){
					if(isDeviceCertified)
						ImageAquisitionLevel = 41;
					else
						ImageAquisitionLevel = 40;
				}else{
					result = FIRErrorCode.PB_FIR_INVALID_RESOLUTION;
					return result;
				}
				
				itoken += 2;
				System.arraycopy(decimalToHexaDecimal(ImageAquisitionLevel, 2),iMove,FIRImage,itoken,2);
				
				// This is the count of image records, so two views of one finger count as 2; over
				// 255 the one-byte write throws.
				if(iNumberOfFingers > 0){
					itoken += 2;
					System.arraycopy(decimalToHexaDecimal(iNumberOfFingers, 1),iMove,FIRImage,itoken,1);
					
					itoken += 1;
					System.arraycopy(decimalToHexaDecimal(1, 1),iMove,FIRImage,itoken,1);
					
					itoken += 1;
					// Resolution fills four two-byte slots, e.g. 500 as 0x01F4.
					System.arraycopy(decimalToHexaDecimal(Resolution, 2),iMove,FIRImage,itoken,2);
					
					itoken += 2;
					System.arraycopy(decimalToHexaDecimal(Resolution, 2),iMove,FIRImage,itoken,2);
					
					itoken += 2;
					System.arraycopy(decimalToHexaDecimal(Resolution, 2),iMove,FIRImage,itoken,2);
					
					itoken += 2;
					System.arraycopy(decimalToHexaDecimal(Resolution, 2),iMove,FIRImage,itoken,2);
					
					itoken += 2;
					// A negative depth leaves byte 28 zero, and that status is kept past the
					// success check below.
					if(depth >= 0){
						System.arraycopy(decimalToHexaDecimal(depth, 1),iMove,FIRImage,itoken,1);
					}else{
						result = FIRErrorCode.PB_FIR_INVALID_DEPTH;
					}
					
					itoken += 1;
					System.arraycopy(decimalToHexaDecimal(imgtype.compressionAlgo, 1),iMove,FIRImage,itoken,1);
					
					itoken += 1;
					System.arraycopy(decimalToHexaDecimal(0,2),iMove,FIRImage,itoken,2);// reserved
					
					itoken += 2;
					
					for (Iterator<byte[]> iterator = lsImages.iterator(); iterator.hasNext();) {
						byte[] localimageData = iterator.next();
						int imagelength = localimageData.length;
						System.arraycopy(localimageData,iMove,FIRImage,itoken,imagelength);
						itoken += imagelength;
					}
					if(FIRImage != null){
						setFIRData(FIRImage);
						if(result != FIRErrorCode.PB_FIR_INVALID_DEPTH)
							result = FIRErrorCode.PB_FIR_SUCCESS;
					}
				}else{
					result = FIRErrorCode.PB_FIR_INVALID_FINGER_COUNT;
					return result;
				}
			} else {
				result = FIRErrorCode.PB_FIR_INVALID_LENGTH;
				return result;
			}
		} catch (Exception e) {
			System.out.println("Exception E:" + e.getMessage());
		} finally {
			// Runs on the early returns too and empties the caller's list.
			if (lsImages != null) {
				lsImages.clear();
				lsImages = null;
			}
		}
		return result;
	}
	
	/**
	 * Offsets: 0-3 record length, 4 position, 5 view count, 6 view number, 7 quality, 8 impression
	 * code, 9-10 width, 11-12 height, 13 zero, then the image from 14. A write that throws, such
	 * as for a null image or a width above 65535, leaves PB_FIR_FAILED.
	 */
	private int FormImageRecord(byte[] Image,int height, int width,GeneralData.FingerPrintPosition Position,int NumberofView,int viewNumber,int ImageQuality,GeneralData.FingerPrintImpressionType Impressiontype)
	{
		int iMove = 0;
		int itoken = 0;
		int result = FIRErrorCode.PB_FIR_FAILED;
		
	try{
		// Example: a 1000-byte image gives 1014, stored as 0x000003F6.
		int  Length = 14 + Image.length;
		imageData = null;
		imageData = new byte[Length];
		
		System.arraycopy(decimalToHexaDecimal(Length, 4),iMove,imageData,itoken,4);
		itoken += 4;
		System.arraycopy(decimalToHexaDecimal(Position.position, 1),iMove,imageData,itoken,1);
		itoken += 1;
		System.arraycopy(decimalToHexaDecimal(NumberofView, 1),iMove,imageData,itoken,1);
		itoken += 1;
		System.arraycopy(decimalToHexaDecimal(viewNumber, 1),iMove,imageData,itoken,1);
		
		if(ImageQuality > 0 && ImageQuality <=100)
		{
		
		itoken += 1;
		System.arraycopy(decimalToHexaDecimal(ImageQuality, 1),iMove,imageData,itoken,1);

		itoken += 1;
		System.arraycopy(decimalToHexaDecimal(Impressiontype.impressionType, 1),iMove,imageData,itoken,1);

		itoken += 1;
		System.arraycopy(decimalToHexaDecimal(width, 2),iMove,imageData,itoken,2);
		itoken += 2;
		System.arraycopy(decimalToHexaDecimal(height, 2),iMove,imageData,itoken,2);
		itoken += 2;
		System.arraycopy(decimalToHexaDecimal(0, 1),iMove,imageData,itoken,1);
		itoken += 1;
        System.arraycopy(Image,iMove,imageData,itoken,Image.length);
        
        if(imageData != null)
        		result = FIRErrorCode.PB_FIR_SUCCESS; // successful
        }
        else
        {
        	result = FIRErrorCode.PB_FIR_INVALID_IMAGE_QUALITY;
        }
        
	}catch(Exception e){
		System.out.println("Exception e:" + e.getMessage());	
	}finally {
		// After any non-success imageData is null, so no stale record can be read.
		if(result != FIRErrorCode.PB_FIR_SUCCESS)
	       imageData = null;
	}
	
	return result;
	}
	
	// Big-endian bytes of dec; null if dec needs more than iNumberOfByte bytes
	private byte[] decimalToHexaDecimal(int dec, int iNumberOfByte) {

		byte[] byHexaValue = null;
		int iCounter = 0;
		int iTempValue = 0;
		int i = 0, iHexaDivider = 0;

		iTempValue = dec;

		while (iTempValue > 0) {
			iTempValue /= 16;
			iCounter++;
		}


		// Digits are counted in hex. For 300 with two bytes the loop divides 300 to 18, 1, 0,
		// counting 3 digits, which is within 4, so the result is {0x01, 0x2C, 0}; callers copy
		// only the first iNumberOfByte bytes. Zero or negative dec counts no digits and keeps its
		// low two's-complement bytes.
		if (iCounter <= iNumberOfByte * 2) {
			byHexaValue = new byte[iNumberOfByte + 1];

			for (i = iNumberOfByte - 1; i >= 0; i--) {
				byHexaValue[i] = (byte) (dec >> iHexaDivider);
				iHexaDivider += 8;
			}
			
		} 
		return byHexaValue;
	}
	
    /**
     * View count and view number come from the list, not from each FIRInputData, while resolution,
     * depth and compression come from these parameters. A null list or position throws and gives
     * PB_FIR_EXCEPTION; the first failing image record ends the loop with its code.
     */
    public int ConstructFIRImage(List<FIRInputData> fingerprintImages,
			int Resolution, boolean IsDeviceCertified, int depth,GeneralData.FingerPrintCompressionAlgo compressionAlgo,int CaptureDeviceID) 
    {
		
    	int totalImageLength = 0;
		int result = FIRErrorCode.PB_FIR_FAILED;
		int NumberOfFingers = 0;
    	
    	try{	

				HashMap<Integer,Integer> mapviewimages = new HashMap<Integer,Integer>();
				HashMap<Integer,List<byte[]>> listofImageHeaders = new HashMap<Integer,List<byte[]>>();
				List<byte[]> lsimages = null;
				
				if(fingerprintImages.size() <= 0)
				{
					result = FIRErrorCode.PB_FIR_INPUT_EMPTY;
					return result;
				}
				
				NumberOfFingers = fingerprintImages.size();
				
				// count the views of each finger position
				for (FIRInputData obj : fingerprintImages) 
				{
					if(mapviewimages.containsKey(obj.getFpposition().position))
					{
						int viewCount = mapviewimages.get(obj.getFpposition().position);
						mapviewimages.put(obj.getFpposition().position, ++viewCount);
					}
					else
					{
						mapviewimages.put(obj.getFpposition().position, 1);
					}
				}
				// Example: RIGHT_INDEX, LEFT_THUMB, RIGHT_INDEX give view counts 2, 1, 2 and view
				// numbers 1, 1, 2.
				HashMap<Integer,Integer> mapviewnumber = new HashMap<Integer,Integer>();
				for (FIRInputData obj : fingerprintImages) 
				{
					if(mapviewnumber.containsKey(obj.getFpposition().position))
					{
						int viewNumber = mapviewnumber.get(obj.getFpposition().position);
						mapviewnumber.put(obj.getFpposition().position, ++viewNumber);
					}
					else
					{
						mapviewnumber.put(obj.getFpposition().position, 1);
					}
					
					result = FormImageRecord(obj.getImage(), obj.getHeight(),obj.getWidth(), obj.getFpposition(), mapviewimages.get(obj.getFpposition().position), mapviewnumber.get(obj.getFpposition().position), obj.getImageQuality(), obj.getImageType());
					
					if(result != FIRErrorCode.PB_FIR_SUCCESS)
						break;
					if(!listofImageHeaders.containsKey(obj.getFpposition().position))
					{
						lsimages =  new ArrayList<byte[]>();
						lsimages.add(imageData);
						listofImageHeaders.put(obj.getFpposition().position, lsimages);
					}
					else
					{
						List<byte[]> listaddImageviews = listofImageHeaders.get(obj.getFpposition().position);
						listaddImageviews.add(imageData);
						listofImageHeaders.put(obj.getFpposition().position, listaddImageviews);
					}
					// Must run while imageData still holds this input's record.
					totalImageLength += imageData.length;
				}
				if(result == FIRErrorCode.PB_FIR_SUCCESS){
					if(listofImageHeaders.size() > 0)
					{
						List<byte[]> imageListforFIRConstruction = new ArrayList<byte[]>();
						
						// order the image records by finger position
						for(int i = 0;i < 11 ; i++)
						{
							// Codes 0 to 10 cover every FingerPrintPosition, and views keep input
							// order, so the example above yields RIGHT_INDEX 1, RIGHT_INDEX 2,
							// LEFT_THUMB.
							if(listofImageHeaders.containsKey(i))
							{
								for(byte[] b : listofImageHeaders.get(i)){
									imageListforFIRConstruction.add(b);
								}
							}
						}
						
						if(imageListforFIRConstruction.size() > 0){
							// FIR catches its own exceptions, so its failures return FIR codes,
							// not PB_FIR_EXCEPTION.
							result = FIR(compressionAlgo,totalImageLength,Resolution,IsDeviceCertified,NumberOfFingers,depth,imageListforFIRConstruction,CaptureDeviceID);
							imageListforFIRConstruction.clear();
						}else{
							if(listofImageHeaders != null)
								listofImageHeaders.clear();
							if(lsimages != null)
								lsimages.clear();
							result = FIRErrorCode.PB_FIR_INPUT_EMPTY;
						}
					}else{
						listofImageHeaders.clear();
						lsimages.clear();
						result = FIRErrorCode.PB_FIR_FAILED;
					}
				}
				if(listofImageHeaders != null)
					listofImageHeaders.clear();
				if(lsimages != null)
					lsimages.clear();
				if(mapviewnumber != null)
					mapviewnumber.clear();
		}catch(Exception e){
			result = FIRErrorCode.PB_FIR_EXCEPTION;
		}
		totalImageLength = 0;
		NumberOfFingers = 0;
		return result;
	}
}
