package com.Pelderex.Component.FP.BiomSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.Pelderex.Component.FIR.FIRErrorCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final FPCapture capture = new FPCapture(context);
	private final byte[] finger = Scanner.finger(150, 200, 9);

	@After
	public void closeConnection() {
		FPCapture.mConn = null;
	}

	@Test
	public void capturesTheImageOnTheSensor() throws Exception {
		Scanner.attach(context, true);
		capture.initializeAPI();
		System.clearProperty("ptapi.image");
		assertEquals(701, capture.CaptureImage().getRetCode());
		Scanner.lay(finger);

		FpImageData image = capture.CaptureImage();
		assertEquals(0, image.getRetCode());
		assertEquals(Scanner.WIDTH, image.getWidth());
		assertEquals(Scanner.HEIGHT, image.getHeight());
		assertArrayEquals(finger, image.getRawImageData());
	}

	@Test
	public void noConnectionCapturesNothing() {
		assertEquals(701, capture.CaptureImage().getRetCode());
	}

	@Test
	public void extractsAnIsoTemplateWithTheFingerPosition() {
		assertEquals(500, capture.InitiateIDKit());

		byte[] template = capture.ISOExtraction(finger, Scanner.WIDTH, Scanner.HEIGHT, 7);
		assertEquals("FMR", new String(template, 0, 3));
		assertEquals(7, template[24]);
		assertTrue(capture.getImageQuality() >= 1 && capture.getImageQuality() <= 100);
	}

	@Test
	public void buildsTheFirOfACapture() {
		assertEquals(0, capture.generateFIR(finger, Scanner.HEIGHT, Scanner.WIDTH, 7, 55, 8));

		byte[] record = capture.getByISOImageTemplate();
		assertEquals("FIR", new String(record, 0, 3));
		assertEquals(record.length, ((record[11] & 0xff) << 16) | ((record[12] & 0xff) << 8) | (record[13] & 0xff));
		assertEquals(7, record[36]);
		assertEquals((byte) 0xFF, record[46]);
		assertEquals((byte) 0xD8, record[47]);
	}

	@Test
	public void fingerIdsMapToPositions() {
		for (int id = 0; id <= 11; id++) {
			capture.generateFIR(finger, Scanner.HEIGHT, Scanner.WIDTH, id, 55, 8);
			assertEquals(id >= 1 && id <= 10 ? id : 0, capture.getByISOImageTemplate()[36]);
		}
	}

	@Test
	public void qualityZeroBuildsNoFir() {
		assertEquals(FIRErrorCode.PB_FIR_FAILED, capture.generateFIR(finger, Scanner.HEIGHT, Scanner.WIDTH, 7, 0, 8));
		assertNull(capture.getByISOImageTemplate());
	}
}
