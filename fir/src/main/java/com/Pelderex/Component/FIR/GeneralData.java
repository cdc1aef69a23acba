/*
 * Enums whose constants each carry an int code that FormFIR writes as a single byte: compression
 * goes into the general header, and impression type and position go into each image record.
 */
package com.Pelderex.Component.FIR;

public class GeneralData 
{
	//Compression Algorithm
	public static enum  FingerPrintCompressionAlgo
	{
		UNCOMPRESSED_NO_BIT_PACKING(0x00),
		UNCOMPRESSED_BIT_PACKED(0x01),
		COMPRESSED_WSQ(0x02),
		COMPRESSED_JPEG(0x03),
		COMPRESSED_JPEG2000(0x04),
		COMPRESSED_PNG(0x05);
		
		int compressionAlgo;

		FingerPrintCompressionAlgo(int comptype)
		{
			compressionAlgo = comptype;
		}
	    
	}
	
	//Image Impression Type
		public static enum  FingerPrintImpressionType
		{
			LIVE_SCAN_PLAIN(0x00),
			LIVE_SCAN_ROLLED(0x01),
			NONLIVE_SCAN_PLAIN(0x02),
			NONLIVE_SCAN_ROLLED(0x03),
			LATENT(0x07),
			SWIPE(0x08),
			LIVE_SCAN_CONTACTLESS(0x09);
			
			int impressionType;

			FingerPrintImpressionType(int imptype)
			{
				impressionType = imptype;
			}
		    
		}
	
	//Fingerprint Position
	public static enum  FingerPrintPosition
	{
		UNKOWN(0x00),
		RIGHT_THUMB(0x01),
		RIGHT_INDEX(0x02),
		RIGHT_MIDDLE(0x03),
		RIGHT_RING(0x04),
		RIGHT_LITTLE(0x05),
		LEFT_THUMB(0x06),
		LEFT_INDEX(0x07),
		LEFT_MIDDLE(0x08),
		LEFT_RING(0x09),
		LEFT_LITTLE(0x0A);
		
		/**
		 * Also the key for grouping views; FormFIR orders records by this code from 0 to 10.
		 */
		int position;

		FingerPrintPosition(int posvalue)
		{
			position = posvalue;
		}
	    
	}
	
}
