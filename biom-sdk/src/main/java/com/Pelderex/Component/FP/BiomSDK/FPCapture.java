/*
 * Drives a USB fingerprint sensor through the PTAPI connection and processes its images with the
 * AnsiIso engine. initializeAPI must run first. It initializes PTAPI, registers mUsbReceiver and
 * opens the static connection mConn, either at once or later from the receiver when USB permission
 * arrives. CaptureImage, and InitiateIDKit through processchallenge, read from that connection;
 * Terminate closes it. Raw 8-bit grayscale captures feed ISOExtraction (template plus recorded
 * quality) and FPComparison (threshold match). generateFIR turns a raw image into JPEG via
 * RawToBitmap and keeps the built FIR bytes in byISOImageTemplate.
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
import android.util.Log;
import android.widget.Toast;

import com.Pelderex.Component.FIR.FIRInputData;
import com.Pelderex.Component.FIR.FormFIR;
import com.Pelderex.Component.FIR.GeneralData.FingerPrintCompressionAlgo;
import com.Pelderex.Component.FIR.GeneralData.FingerPrintImpressionType;
import com.Pelderex.Component.FIR.GeneralData.FingerPrintPosition;
import com.digitalpersona.android.ptapi.PtConnectionAdvancedI;
import com.digitalpersona.android.ptapi.PtException;
import com.digitalpersona.android.ptapi.PtGlobal;
import com.digitalpersona.android.ptapi.struct.PtInputSab;
import com.digitalpersona.android.ptapi.struct.PtInputSecret;
import com.digitalpersona.android.ptapi.struct.PtSessionCfgV5;
import com.digitalpersona.android.ptapi.usb.PtUsbHost;
import com.innovatrics.iengine.ansiiso.AnsiIso;
import com.innovatrics.iengine.ansiiso.RawImage;
import com.innovatrics.iengine.ansiiso.TemplateParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FPCapture {

	/**
	 * PTAPI global handle; null before initializeAPI, after a failed native library load, and
	 * after Terminate.
	 */
	PtGlobal objPtGlobal;
	/**
	 * Static, so every FPCapture instance shares one connection; CaptureImage and processchallenge
	 * dereference it, so it must be open before they run.
	 */
	public static PtConnectionAdvancedI mConn = null;
	Context mContext;

	/**
	 * The same action string builds the permission PendingIntent and the receiver's IntentFilter,
	 * so the permission answer reaches mUsbReceiver only while both match.
	 */
	private static final String ACTION_USB_PERMISSION = "com.Pelderex.Component.FP.AFISSDK.USB_PERMISSION";
	String TAG = "FPCApture";
	/**
	 * Created with the object; InitiateIDKit initializes it and TerminateAnsiISO terminates it.
	 */
	final AnsiIso objAnsiIso = new AnsiIso();

	/**
	 * Form, slot and tag constants passed to the SAB calls in processchallenge.
	 */
	public static final int PT_FULL_SECRET = 1;
	public static final int PT_SLOT_SAB = 2;
	public static final int INNOVATRICS_SAB_HEADER_TAG = 5;
	public static final int INNOVATRICS_SAB_DATA_TAG = 6;
	public static final int PT_ATRBOP_HMACRETURN = 0;
	public static int initresult = -1;
	public static UsbManager mManager;
	public static UsbDevice mDevice;

	/**
	 * FIR bytes from the last generateFIR whose builder produced data; not cleared when a later
	 * call fails.
	 */
	private byte[] byISOImageTemplate = null;
	/**
	 * Stays -1 until ISOExtraction records the engine's quality for an image.
	 */
	private int ImageQuality = -1;

	public FPCapture(Context ctx) {

		mContext = ctx;
	}

	/**
	 * Initializes PTAPI, requests USB permission and opens the USB scanner
	 * if permission is already granted.
	 */

	@SuppressLint({ "InlinedApi", "NewApi" })
	protected int initializeAPI() {

		// If permission is already granted, the device is opened and configured here; otherwise
		// only the request is made and mUsbReceiver opens it later, so a return of 0 does not mean
		// mConn is open.
		try {
			objPtGlobal = new PtGlobal(mContext);
			objPtGlobal.initialize();

			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
			IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
			// The receiver is registered before the permission request so the answer broadcast is
			// not missed; Terminate unregisters it.
			mContext.registerReceiver(mUsbReceiver, filter);
			if(PtUsbHost.PtUsbCheckAndRequestPermissions(mContext, mPermissionIntent))
			{				
				mConn = (PtConnectionAdvancedI) objPtGlobal.open("USB");
				configureOpenedDevice();					
			}

		} catch (UnsatisfiedLinkError ule) {
			// A missing native library clears objPtGlobal, so Terminate will skip PTAPI
			// termination.
			Toast.makeText(mContext, "libjniPtapi.so not loaded", Toast.LENGTH_LONG).show();
			objPtGlobal = null;
			return ErrorCode.LS_SCANNER_INITIALIZATION_FAILED;
		}
		catch (PtException e) {
			// PTAPI codes are mapped to SDK codes: -1077 to LS_NO_SCANNER_FOUND, -1003 to
			// LS_SCANNER_ALREADY_INITIALIZED, any other code to LS_SCANNER_INITIALIZATION_FAILED.
			if (e.getCode() == -1077)
			{
				return ErrorCode.LS_NO_SCANNER_FOUND;
			}
			else if(e.getCode() == -1003 ){
				return ErrorCode.LS_SCANNER_ALREADY_INITIALIZED;
			}
			else
			{
				return ErrorCode.LS_SCANNER_INITIALIZATION_FAILED;
			}
		}

		return 0;
	}

	/**
	 * Used from the broadcast receiver, which has no caller to return a status to, so a failure is
	 * only shown as a toast.
	 */
	private void openPtapiSession() {

		try {
			openPtapiSessionInternal();

		} catch (PtException e) {
			Toast.makeText(mContext, "Error during device opening - " + e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * Reads the version-5 session configuration, ORs bit 0x40000 into callbackLevel while keeping
	 * its other bits, and writes it back; both open paths call this right after opening.
	 */
	private void configureOpenedDevice() throws PtException {

		PtSessionCfgV5 sessionCfg = (PtSessionCfgV5) mConn.getSessionCfgEx((short) 5);
		sessionCfg.callbackLevel |= 0x40000;
		mConn.setSessionCfgEx((short) 5, sessionCfg);

	}

	/**
	 * The open failure is logged and rethrown, so configureOpenedDevice runs only after a
	 * successful open.
	 */
	private void openPtapiSessionInternal() throws PtException {
		try {
			Log.d("openPtapiSessionInternal", " Before Open USB");
			mConn = (PtConnectionAdvancedI) objPtGlobal.open("USB");
			Log.d("Create", " Open USB");

		} catch (PtException e) {
			Log.d("Exceprion in OpenSession", e.getMessage());
			throw e;
		}
		configureOpenedDevice();
	}

	/**
	 * Teardown order is receiver, then connection, then PTAPI global; each handle is nulled after
	 * release, and 0 is returned only if no PtException occurs.
	 */
	protected int Terminate() {

		int iResult = -1;
		Log.d("TAG", "Inside stop capture");
		try {
			mContext.unregisterReceiver(mUsbReceiver);
			Log.d("TAG", "Check mConn is null");
			if (mConn != null) {
				Log.d("TAG", "mConn is not null");

				mConn.close();
				Log.d("TAG", "after mConn close");
				mConn = null;
			}
			if (objPtGlobal != null) {

				Log.d("TAG", "objPtGlobal is not null");
				objPtGlobal.terminate();
				Log.d("TAG", "terminated successfully the objPtGlobal");
				objPtGlobal = null;
			}

			iResult = 0;
		} catch (PtException e) {
			Log.d("Exception StopCapture", e.getMessage());
		}
		return iResult;
	}

	/**
	 * Fields are reset to null, 0 by 0 and -1 before capture. The grabbed buffer carries no size,
	 * so width and height come from the connection's info. A null grab or any exception gives
	 * LS_IMAGE_NOT_CAPTURED.
	 */
	protected FpImageData CaptureImage() {
		FpImageData objfpImage = new FpImageData();

		try {
			objfpImage.setRawImageData(null);
			objfpImage.setHeight(0);
			objfpImage.setWidth(0);
			objfpImage.setRetCode(-1);

			byte[] byRawImage = CaptureFingerPrint();

			if (byRawImage != null) {
				objfpImage.setRawImageData(byRawImage);
				objfpImage.setHeight(mConn.info().imageHeight);
				objfpImage.setWidth(mConn.info().imageWidth);
				objfpImage.setRetCode(0);
			} else {
				objfpImage.setRetCode(ErrorCode.LS_IMAGE_NOT_CAPTURED);
			}
		} catch (Exception e) {
			objfpImage.setRetCode(ErrorCode.LS_IMAGE_NOT_CAPTURED);
			Log.d("Exception in Capture image:", "" + e.getMessage());
		}
		return objfpImage;
	}

	/**
	 * Any grab exception is printed and null is returned, which CaptureImage reports as
	 * LS_IMAGE_NOT_CAPTURED.
	 */
	private byte[] CaptureFingerPrint() {

		byte[] byimage = null;
		try {
			byimage = mConn.grab((byte) 34, 10000, true, null, null);
		} catch (Exception e) {
			System.out.println("Exception in Capture FingerPrint:" + e.getMessage());
		}
		return byimage;
	}

	@SuppressLint("SdCardPath")
	public int InitiateIDKit() {
		// Tries challenge-response licensing with data held on the sensor first; when
		// processchallenge yields null it falls back to reading a license file from external
		// storage. Returns 0 on success and 500 on any exception, and needs mConn open for the
		// challenge step.
		byte[] license;
		int iResult = -1;
		try {

			byte[] challenge = objAnsiIso.getChallenge();
			challenge = processchallenge(challenge);

			if (challenge != null) {
				objAnsiIso.InitWithChallenge(challenge, challenge.length);
			} else {
				FileInputStream fin = new FileInputStream("/mnt/sdcard/iengine.lic");
				license = new byte[fin.available()];
				fin.read(license);
				fin.close();

				objAnsiIso.setLicenseContent(license, license.length);
				objAnsiIso.init();
			}

			iResult = 0;
		} catch (Exception e) {
			Log.d(TAG, "Exception in :" + e.getMessage());
			iResult = 500;
		}

		return iResult;
	}

	// Answers the license challenge using the data stored in the sensor's SAB slot
	private byte[] processchallenge(byte[] challenge) {
		byte[] sabData = null;

		byte[] outData = null;

		// The header read from the sensor must equal this byte sequence exactly; any other content
		// makes the method return null.
		byte[] innSabTag = { 0x49, 0x4e, 0x4e, 0x4f, 0x56, 0x41, 0x54, 0x52, 0x49, 0x43, 0x53 };

		PtInputSecret inputSecret = new PtInputSecret();

		inputSecret.form = PT_FULL_SECRET;
		inputSecret.secret = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

		PtInputSab inputSab = new PtInputSab();
		inputSab.form = PT_SLOT_SAB;
		// Slot number and the secret above are passed unchanged to both SAB calls.
		inputSab.slotNr = 0x10000;

		try {

			// A read failure returns null, which sends InitiateIDKit to the license-file path.
			sabData = mConn.getSabData(inputSab, inputSecret, INNOVATRICS_SAB_HEADER_TAG);
		} catch (PtException e) {
			e.printStackTrace();
			return outData;
		}

		if (!Arrays.equals(sabData, innSabTag))
			return outData;

		try {

			// The engine's challenge is passed with the HMAC-return operation constant, and the
			// output becomes the response handed to InitWithChallenge; a failure leaves null.
			outData = mConn.useSabData(inputSab, inputSecret, INNOVATRICS_SAB_DATA_TAG, PT_ATRBOP_HMACRETURN, challenge);

		} catch (PtException e) {
			e.printStackTrace();
		}
		return outData;
	}

	/**
	 * Builds an ISO template from the raw image, records the engine's quality for it via
	 * setImageQuality, then writes FingerPosition into the template. Any exception returns null,
	 * though quality may already have been updated.
	 */
	protected byte[] ISOExtraction(byte[] byRawData, int imageWidth, int imageHeight, int FingerPosition) {
		byte[] byISOTemplate = null;
		try {
			if (objAnsiIso != null) {
				RawImage objRawImage = new RawImage(imageWidth, imageHeight, byRawData);
				byISOTemplate = objAnsiIso.isoCreateTemplate(objRawImage);
				setImageQuality(objAnsiIso.getImageQuality(objRawImage));
				objAnsiIso.isoSetTemplateParameter(byISOTemplate, TemplateParameter.PARAM_FINGER_POSITION,
						FingerPosition);
			} else {
				byISOTemplate = null;
			}
		} catch (Exception e) {

			byISOTemplate = null;
		}

		return byISOTemplate;

	}

	/**
	 * The templates match only when isoVerifyMatch, called with 180, scores strictly above 7500: a
	 * score of 7500 gives false and 7501 gives true. Exceptions give false.
	 */
	protected boolean FPComparison(byte[] byLiveISOTemplate, byte[] byDBISOTemplate) {
		boolean result = false;
		int score = -1;
		try {
			if (objAnsiIso != null) {
				score = objAnsiIso.isoVerifyMatch(byLiveISOTemplate, byDBISOTemplate, 180);
				if (score > 7500) {
					result = true;
				}
				System.out.println("Score :" + score);
			} else {
				score = -1;
				result = false;
			}
		} catch (Exception e) {

			result = false;
		}

		return result;
	}

	// For FIR

	public int generateFIR(byte[] byRawImageData, int iImageHeight, int iImageWidth, int fingerID, int iImageQuality,
			int depth) {
		int result = -1;
		boolean compression = false;

		ByteArrayOutputStream bytearrayoutstream = null;
		Bitmap bitmapimage = null;
		FormFIR formfir = new FormFIR();
		List<FIRInputData> lsinputdata = null;
		try {
			FIRInputData objInputData = new FIRInputData();
			// A null image skips everything and returns -1.
			if (byRawImageData != null) {
				bytearrayoutstream = new ByteArrayOutputStream();
				bitmapimage = RawToBitmap(byRawImageData, iImageWidth, iImageHeight);
				// iImageQuality is used as the JPEG quality for Bitmap.compress; if compression
				// fails the result is LS_FIR_FAILED.
				compression = bitmapimage.compress(Bitmap.CompressFormat.JPEG, iImageQuality, bytearrayoutstream);
				if (compression) {

					objInputData.setFingercompressionalgo(FingerPrintCompressionAlgo.COMPRESSED_JPEG);
					// IDs 1 to 5 are the right thumb to little finger and 6 to 10 the left; for
					// example 7 becomes LEFT_INDEX, and anything else becomes UNKOWN.
					if (fingerID == 1) {
						objInputData.setFpposition(FingerPrintPosition.RIGHT_THUMB);
					} else if (fingerID == 2) {
						objInputData.setFpposition(FingerPrintPosition.RIGHT_INDEX);
					} else if (fingerID == 3) {
						objInputData.setFpposition(FingerPrintPosition.RIGHT_MIDDLE);
					} else if (fingerID == 4) {
						objInputData.setFpposition(FingerPrintPosition.RIGHT_RING);
					} else if (fingerID == 5) {
						objInputData.setFpposition(FingerPrintPosition.RIGHT_LITTLE);
					} else if (fingerID == 6) {
						objInputData.setFpposition(FingerPrintPosition.LEFT_THUMB);
					} else if (fingerID == 7) {
						objInputData.setFpposition(FingerPrintPosition.LEFT_INDEX);
					} else if (fingerID == 8) {
						objInputData.setFpposition(FingerPrintPosition.LEFT_MIDDLE);
					} else if (fingerID == 9) {
						objInputData.setFpposition(FingerPrintPosition.LEFT_RING);
					} else if (fingerID == 10) {
						objInputData.setFpposition(FingerPrintPosition.LEFT_LITTLE);
					} else {
						objInputData.setFpposition(FingerPrintPosition.UNKOWN);
					}

					objInputData.setHeight(iImageHeight);
					objInputData.setWidth(iImageWidth);
					objInputData.setImage(bytearrayoutstream.toByteArray());
					objInputData.setDepth(depth);
					objInputData.setImageQuality(iImageQuality);
					objInputData.setImageType(FingerPrintImpressionType.LIVE_SCAN_PLAIN);
					lsinputdata = new ArrayList<FIRInputData>();
					lsinputdata.add(objInputData);
					// Builds the FIR from this single entry. The builder's return becomes the
					// result, but it is forced to -1 when no FIR data was produced, and data is
					// stored only when present.
					result = formfir.ConstructFIRImage(lsinputdata, 500, false, depth,
							FingerPrintCompressionAlgo.COMPRESSED_JPEG, 0);
					if (formfir.getFIRData() != null) {
						setByISOImageTemplate(formfir.getFIRData());
					} else {
						result = -1;
					}

				} else {
					result = ErrorCode.LS_FIR_FAILED;

				}

			}
		} catch (Exception e) {
			// Any exception, including from RawToBitmap, gives LS_EXCEPTION; the finally block
			// empties the input list either way.
			result = ErrorCode.LS_EXCEPTION;

		} finally {
			if (lsinputdata != null) {
				lsinputdata.clear();
			}
		}
		return result;
	}

	public void TerminateAnsiISO() {
		objAnsiIso.terminate();
	}

	/**
	 * When a permission broadcast grants access for a device, this opens and configures the
	 * session that initializeAPI could not open yet.
	 */
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (device != null) {
							openPtapiSession();

						}
					} else {
						System.exit(0);
					}
				}
			}
		}
	};

	/**
	 * Expands each 8-bit gray value into four RGBA bytes with full alpha (-1 is 0xFF). For
	 * example, width 2 and height 1 with bytes {10, 200} become {10,10,10,-1, 200,200,200,-1}.
	 * copyPixelsFromBuffer needs at least width*height*4 bytes, so rawImage must hold at least
	 * width*height values.
	 */
	public Bitmap RawToBitmap(byte[] rawImage, int imageWidth, int imageHeight) {
		byte[] Bits = new byte[rawImage.length * 4]; // Bits used to store
														// generated image
														// pixels

		// Spin through the raw data buffer and repeat the pixel value 4 times
		for (int j = 0; j < rawImage.length; j++) {
			Bits[j * 4] = rawImage[j]; // Red
			Bits[j * 4 + 1] = rawImage[j]; // Green
			Bits[j * 4 + 2] = rawImage[j]; // Blue
			Bits[j * 4 + 3] = -1; // 255 Alpha : unsigned char max value = 255
		}

		Bitmap mCurrentBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		mCurrentBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(Bits));

		return mCurrentBitmap;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getByISOImageTemplate() {
		return byISOImageTemplate;
	}

	public void setByISOImageTemplate(byte[] byISOImageTemplate) {
		this.byISOImageTemplate = byISOImageTemplate;
	}

	public int getImageQuality() {
		return ImageQuality;
	}

	public void setImageQuality(int imageQuality) {
		ImageQuality = imageQuality;
	}

}
