/*
 * Wraps a fingerprint scanner and a native license check behind a small API that returns ErrorCode
 * values. Every public operation except NextIdentification and EndIdentification first validates a
 * license file against the device's Wi-Fi MAC string through LSCore. It then drives an FPCapture
 * through initialization, work and termination. After a successful capture, FPCapture() stores the
 * image and ISO template in fields that the getters read. Identification works as a session:
 * StartIdentification stores the live template and keeps a capture object open, NextIdentification
 * compares that template with each database template, and EndIdentification releases both.
 */
package com.Pelderex.Component.FP.BiomSDK;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.minerex.LSCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

public class BiometricComponent {
	Context mContext;
	private byte[] byRawImageData = null;
	private int iImageHeight = -1;
	private int iImageWidth = -1;
	private byte[] byISOTemplate = null;
	private byte[] byISOImage = null;
	/**
	 * The permission PendingIntent and mUsbReceiver's filter both use this action string, and the
	 * two must match for the grant result to reach the receiver.
	 */
	private static final String ACTION_USB_PERMISSION = "com.Pelderex.Component.FP.AFISSDK.USB_PERMISSION";
	public static UsbManager mManager = null;
	public static UsbDevice mDevice = null;
	UsbDevice device = null;
	/**
	 * FPCapture() reuses this capture object, while Comparison and the identification methods
	 * build their own.
	 */
	FPCapture objFpCapture = null;
	LSCore objLsCore = null;
	/**
	 * StartIdentification stores the live template here, NextIdentification compares against it,
	 * and EndIdentification clears it.
	 */
	private byte[] liveISOTemplate;
	 /**
	  * This is the root of external storage, and LicenseCheck reads PreLicense.lic from it.
	  */
	 public final static File ENV_PATH = Environment.getExternalStorageDirectory();
	 /**
	  * This capture object stays open across an identification session and is null until the first
	  * StartIdentification.
	  */
	 FPCapture objComparisonCapture=null;

	@SuppressLint("NewApi")
	public BiometricComponent(Context cContext) {
		try {

			this.mContext = cContext;
			IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
			// The libraries are loaded before FPCapture and LSCore are created. A failed load
			// throws UnsatisfiedLinkError, which is an Error, so the Exception handler below does
			// not catch it.
			System.loadLibrary("stlport_shared");
			System.loadLibrary("MineRex");

			this.objFpCapture = new FPCapture(mContext);
			this.objLsCore = new LSCore();

			mContext.registerReceiver(mUsbReceiver, filter);
			mManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
			Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
			// Permission is requested only for the first attached device whose vendor ID is 5246,
			// and the answer arrives asynchronously in mUsbReceiver.
			while (deviceIterator.hasNext()) {
				this.device = deviceIterator.next();
				if (device.getVendorId() == 5246) {
					PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(
							ACTION_USB_PERMISSION), 0);
					mManager.requestPermission(device, mPermissionIntent);
					break;
				}
			}

		} catch (Exception e) {
			System.out.println("Exception in Biometric Component:" + e.getMessage());

		}
	}

	/**
	 * Runs the license check, scanner init, capture, ISO extraction and FIR generation in that
	 * order, stopping at the first failure and returning its ErrorCode. Only a full success fills
	 * the stored image and template fields. An FIR failure clears them, while earlier failures
	 * leave the previous values in place.
	 */
	public int FPCapture(int iFingerPosition) {
		int iResult = ErrorCode.LS_FAILED;
		byte[] isoTemplate = null;
		FpImageData objFPImageData = null;
		try {
			if ((iResult = LicenseCheck()) == 0) {
				if ((iResult = objFpCapture.initializeAPI()) == 0) {
					objFPImageData = objFpCapture.CaptureImage();
					if (objFPImageData.getRetCode() == 0) {
						// A nonzero result from the ID kit is reported as LS_LICENSE_FAILED, not
						// as a scanner error.
						if (objFpCapture.InitiateIDKit() == 0) {
							isoTemplate = objFpCapture.ISOExtraction(objFPImageData.getRawImageData(),
									objFPImageData.getWidth(), objFPImageData.getHeight(), iFingerPosition);
							if (isoTemplate != null) {
								// Width and height are passed here in the opposite order from
								// ISOExtraction above.
								iResult = objFpCapture.generateFIR(objFPImageData.getRawImageData(),
										objFPImageData.getHeight(), objFPImageData.getWidth(), iFingerPosition,
										objFpCapture.getImageQuality(), 8);
								if (iResult == 0) {
									setRawImageData(objFPImageData.getRawImageData());
									setImageWidth(objFPImageData.getWidth());
									setImageHeight(objFPImageData.getHeight());
									setISOTemplate(isoTemplate);
									setISOImage(objFpCapture.getByISOImageTemplate());
									objFpCapture.TerminateAnsiISO();
									iResult = ErrorCode.LS_OK;
								} else {

									setRawImageData(null);
									setImageWidth(-1);
									setImageHeight(-1);
									setISOTemplate(null);
									setISOImage(null);
									iResult = ErrorCode.LS_FIR_FAILED;

								}
							} else {
								objFpCapture.TerminateAnsiISO();
								iResult = ErrorCode.LS_EXTRACTION_FAILED;
							}
						} else {
							iResult = ErrorCode.LS_LICENSE_FAILED;
						}
					} else {
						iResult = ErrorCode.LS_IMAGE_NOT_CAPTURED;
					}

				} else {
					// The two specific init errors are kept as they are, and every other nonzero
					// code is collapsed into LS_SCANNER_INITIALIZATION_FAILED.
					if (iResult == ErrorCode.LS_NO_SCANNER_FOUND) {
						iResult = ErrorCode.LS_NO_SCANNER_FOUND;
					} else if (iResult == ErrorCode.LS_SCANNER_ALREADY_INITIALIZED) {
						iResult = ErrorCode.LS_SCANNER_ALREADY_INITIALIZED;
					} else {
						iResult = ErrorCode.LS_SCANNER_INITIALIZATION_FAILED;
					}
				}
				// Every path after a passed license check reaches this call, so the scanner is
				// released even when capture or extraction fails. An exception skips it.
				objFpCapture.Terminate();

			} else {
				// Only -5 from the license check is reported as a missing license, and any other
				// nonzero value maps to LS_LICENSE_FAILED.
				if (iResult == -5) {
					iResult = ErrorCode.LS_LICENSE_NOT_FOUND;
				} else {
					iResult = ErrorCode.LS_LICENSE_FAILED;
				}
			}
		} catch (Exception e) {
			iResult = ErrorCode.LS_FAILED;
		}
		return iResult;

	}

	/**
	 * Performs a one-to-one match that opens and terminates its own FPCapture, so it never touches
	 * an identification session. Every failure, including license and init errors, becomes false,
	 * so the caller cannot tell a mismatch from an error.
	 */
	public boolean Comparison(byte[] byLiveTemplate, byte[] byDBTemplate) 
	{
		boolean result = false;
		try 
		{
			if (LicenseCheck() == 0) 
			{
				FPCapture objCapture = new FPCapture(mContext);
				if (objCapture.initializeAPI() == 0) 
				{
					if (objCapture.InitiateIDKit() == 0) 
					{	
						
						result = objCapture.FPComparison(byLiveTemplate, byDBTemplate);
					} 
					else 
					{
						result = false;
					}
					objCapture.Terminate();
				} 
				else 
				{
					result = false;
				}
			} 
			else 
			{
				result = false;
			}
		} 
		catch (Exception e) 
		{
			result = false;
		}
		return result;
	}
	
	
	
	/**
	 * Starts a session that NextIdentification and EndIdentification depend on. Any earlier session
	 * is ended first. On success the capture object is left initialized; a failed ID kit, a null
	 * template or an exception terminates it here.
	 */
	public int StartIdentification(byte[] liveTemplate) 
	{
		int iresult = ErrorCode.LS_FAILED;
		
		try 
		{
			if ((iresult = LicenseCheck()) == 0) 
			{
				// Clears any previous session first. On first use objComparisonCapture is null,
				// and EndIdentification swallows the resulting exception.
				EndIdentification();
				objComparisonCapture = new FPCapture(mContext);
				if (objComparisonCapture.initializeAPI() == 0) 
				{
					if (objComparisonCapture.InitiateIDKit() == 0) 
					{
						if (liveTemplate != null) 
						{
							this.liveISOTemplate = liveTemplate;

							iresult = ErrorCode.LS_OK;
						} 
						else 
						{
							iresult = ErrorCode.LS_INVALID_TEMPLATE;
						}

					} 
					else 
					{
						iresult = ErrorCode.LS_INITIALIZE_API_FAILED;
					}
					if (iresult != ErrorCode.LS_OK)
					{
						objComparisonCapture.Terminate();
					}

				}
				else
				{
					iresult = ErrorCode.LS_INITIALIZE_JAR_LICENSE_FAILED;
				}
			} 
			else
			{
				if (iresult == -5)
				  {
					iresult = ErrorCode.LS_LICENSE_NOT_FOUND;
				  } 
				else 
				{
					iresult = ErrorCode.LS_LICENSE_FAILED;
				}
			}
		}
		catch (Exception e)
		{
			iresult = ErrorCode.LS_EXCEPTION;

        }
		
		finally
		{
			 if (iresult == ErrorCode.LS_EXCEPTION) 
			 {
				 if (objComparisonCapture != null)
		            {
						 objComparisonCapture.Terminate();
		            }
             }
		}
		
		return iresult;

	}

	/**
	 * Compares one database template against the live template from StartIdentification and is
	 * meant to be called once per candidate. It does no license check of its own. If no session
	 * was ever started, objComparisonCapture is null and the call returns LS_EXCEPTION.
	 */
	public int NextIdentification(byte[] dbTemplate)
	{
		int iresult = ErrorCode.LS_FAILED;
		boolean boolresult;
		try
		{
			if (dbTemplate != null) 
			{
			    boolresult = objComparisonCapture.FPComparison(this.liveISOTemplate, dbTemplate);
				if (boolresult) 
				{
					iresult = ErrorCode.LS_OK;
				} 
				else
				{
					iresult = ErrorCode.LS_COMPARISON_FAILED;
				}

			} 
			else
			{
				iresult = ErrorCode.LS_INVALID_TEMPLATE;
			}
		}
		catch (Exception e)
		{
			iresult = ErrorCode.LS_EXCEPTION;
	
		}
		finally
		{
			
			dbTemplate = null;
				
		}
		
		return iresult;
		
	}
	
	
	/**
	 * The live template is cleared before Terminate, so it is dropped even if Terminate throws.
	 * Every exception, including one from a null capture object, is ignored.
	 */
	public void EndIdentification()
	{
		            try
		            {	                         
		            	liveISOTemplate=null;	            	
		            	objComparisonCapture.Terminate();
		            }
		            catch (Exception e){
						
		  }
	}
	

	
	public byte[] getRawImageData() {
		return byRawImageData;
	}

	public void setRawImageData(byte[] byrawData) {
		this.byRawImageData = byrawData;
	}

	public int getImageHeight() {
		return iImageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.iImageHeight = imageHeight;
	}

	public int getImageWidth() {
		return iImageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.iImageWidth = imageWidth;
	}

	public byte[] getISOTemplate() {
		return byISOTemplate;
	}

	public void setISOTemplate(byte[] isoTemplate) {
		this.byISOTemplate = isoTemplate;
	}

	public byte[] getISOImage() {
		return byISOImage;
	}

	public void setISOImage(byte[] byISOImage) {
		this.byISOImage = byISOImage;
	}

	/**
	 * Expands 8-bit grayscale into ARGB_8888 by copying each byte into the three color channels
	 * and setting alpha to 0xFF. For example, a 2×2 image of 4 bytes becomes 16 bytes, and a pixel
	 * value of 0x80 becomes 80 80 80 FF. The input is read as one byte per pixel in row order, so
	 * it should hold imageWidth × imageHeight bytes.
	 */
	public Bitmap RawToBitmap(byte[] rawImage, int imageWidth, int imageHeight) {

		Bitmap mCurrentBitmap;
		byte[] Bits = new byte[rawImage.length * 4];
		for (int j = 0; j < rawImage.length; j++) {
			Bits[j * 4] = rawImage[j];
			Bits[j * 4 + 1] = rawImage[j];
			Bits[j * 4 + 2] = rawImage[j];
			Bits[j * 4 + 3] = -1;// 0xff, that's the alpha.
		}
		mCurrentBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		mCurrentBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(Bits));
		return mCurrentBitmap;
	}

	public String getMacAddress()
	{
		WifiManager wimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		String macAddress = wimanager.getConnectionInfo().getMacAddress();
		// When Wi-Fi reports no address, this message is returned instead, and LicenseCheck passes
		// its uppercased form to the license check.
		if (macAddress == null)
		{
			macAddress = "Device don't have mac address or wi-fi is disabled";
		}
		return macAddress;
	}

	/**
	 * Returns 0 when LSCore accepts the license and LSCore's own code when it rejects it. Returns
	 * LS_LICENSE_NOT_FOUND when the file is missing or any exception occurs.
	 */
	private int LicenseCheck()
	{
		int iResult = ErrorCode.LS_FAILED;
		try {
			String MacAddress = getMacAddress();
			String license = "";
			BufferedReader br = null;

			try
			{
				MacAddress = MacAddress.toUpperCase();
				// Lines are rejoined with newlines and the result is trimmed below, so trailing
				// blank lines and surrounding whitespace do not affect the check.
				br = new BufferedReader(new FileReader(ENV_PATH + "/PreLicense.lic"));
				StringBuilder sb = new StringBuilder();
				String line = br.readLine();
				while (line != null)
				{
					sb.append(line);
					sb.append("\n");
					line = br.readLine();
				}
				license = sb.toString();
			}
			catch (FileNotFoundException ex)
			{
				iResult = ErrorCode.LS_LICENSE_NOT_FOUND;
				// br is still null here because the FileReader constructor threw, so the finally
				// block has nothing to close.
				return iResult;
			}
			finally
			{
				if (br != null)
				{
					br.close();
				}
			}

			license = license.trim();
			iResult = objLsCore.CheckLicense(license, MacAddress);

		}
		catch (Exception e)
		{
			iResult = ErrorCode.LS_LICENSE_NOT_FOUND;
		}
		return iResult;
	}
	/**
	 * Handles the result of the permission request made in the constructor, and a denial ends the
	 * whole process through System.exit(0).
	 */
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						System.exit(0);
					}
				}
			}
		}
	};


}
