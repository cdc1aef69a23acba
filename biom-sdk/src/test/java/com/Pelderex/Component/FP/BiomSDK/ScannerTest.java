package com.Pelderex.Component.FP.BiomSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final FPCapture capture = new FPCapture(context);

	@After
	public void closeConnection() {
		FPCapture.mConn = null;
	}

	@Test
	public void noSensorIsNoScannerFound() {
		assertEquals(700, capture.initializeAPI());
	}

	@Test
	public void permittedSensorIsOpenedAndConfigured() throws Exception {
		Scanner.attach(context, true);

		assertEquals(0, capture.initializeAPI());
		assertEquals(0x40000, FPCapture.mConn.getSessionCfgEx((short) 5).callbackLevel);
	}

	@Test
	public void grantedPermissionOpensTheSensorThroughTheReceiver() {
		UsbDevice sensor = Scanner.attach(context, false);

		assertEquals(0, capture.initializeAPI());
		assertNull(FPCapture.mConn);

		Scanner.attach(context, true);
		context.sendBroadcast(new Intent("com.Pelderex.Component.FP.AFISSDK.USB_PERMISSION")
				.putExtra(UsbManager.EXTRA_DEVICE, sensor).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(FPCapture.mConn);

		assertEquals(0, capture.Terminate());
		assertNull(FPCapture.mConn);
	}
}
