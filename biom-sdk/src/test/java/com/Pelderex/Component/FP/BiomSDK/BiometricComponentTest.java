package com.Pelderex.Component.FP.BiomSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileWriter;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class BiometricComponentTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final BiometricComponent component = new BiometricComponent(context);

	private void assertRefused() {
		assertEquals(ErrorCode.LS_LICENSE_FAILED, component.FPCapture(2));
		assertNull(component.getRawImageData());
		assertNull(component.getISOTemplate());
		assertNull(component.getISOImage());
		assertEquals(-1, component.getImageWidth());
		assertEquals(-1, component.getImageHeight());
		assertFalse(component.Comparison(new byte[1], new byte[1]));
		assertEquals(ErrorCode.LS_LICENSE_FAILED, component.StartIdentification(new byte[1]));
	}

	@Test
	public void licenceGateRefusesWithoutAndWithALicenceFile() throws Exception {
		assertRefused();

		BiometricComponent.ENV_PATH.mkdirs();
		try (FileWriter licence = new FileWriter(new File(BiometricComponent.ENV_PATH, "PreLicense.lic"))) {
			licence.write("licence text\n");
		}
		assertRefused();
	}

	@Test
	public void rawImageBecomesOpaqueGrayBitmap() {
		Bitmap bitmap = component.RawToBitmap(new byte[] { 0, (byte) 0x80, (byte) 0xFF, 0x10 }, 2, 2);
		ByteBuffer pixels = ByteBuffer.allocate(16);
		bitmap.copyPixelsToBuffer(pixels);

		assertEquals(2, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		// R, G, B and alpha of each pixel
		assertArrayEquals(new byte[] { 0, 0, 0, -1, (byte) 0x80, (byte) 0x80, (byte) 0x80, -1, -1, -1, -1, -1, 0x10,
				0x10, 0x10, -1 }, pixels.array());
	}

	@Test
	public void macAddressComesFromWifi() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

		shadowOf(info).setMacAddress("AA:BB:CC:DD:EE:FF");
		assertEquals("AA:BB:CC:DD:EE:FF", component.getMacAddress());
		shadowOf(info).setMacAddress(null);
		assertEquals("Device don't have mac address or wi-fi is disabled", component.getMacAddress());
	}
}
