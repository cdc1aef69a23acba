package com.Pelderex.Component.FP.BiomSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MatchingTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final FPCapture capture = new FPCapture(context);
	private byte[] live;
	private byte[] sameFinger;
	private byte[] otherFinger;

	private byte[] captureTemplate(byte[] finger) throws Exception {
		Scanner.lay(finger);
		FpImageData image = capture.CaptureImage();
		return capture.ISOExtraction(image.getRawImageData(), image.getWidth(), image.getHeight(), 2);
	}

	@Before
	public void captureTemplates() throws Exception {
		Scanner.attach(context, true);
		capture.initializeAPI();
		live = captureTemplate(Scanner.finger(150, 200, 9));
		sameFinger = captureTemplate(Scanner.finger(150, 200, 9));
		otherFinger = captureTemplate(Scanner.finger(120, 250, 11));
	}

	@After
	public void closeConnection() {
		FPCapture.mConn = null;
	}

	@Test
	public void verifiesOneTemplateAgainstAnother() {
		assertTrue(capture.FPComparison(live, sameFinger));
		assertFalse(capture.FPComparison(live, otherFinger));
	}

	@Test
	public void identifiesAmongStoredTemplates() {
		BiometricComponent component = new BiometricComponent(context);
		// The session that StartIdentification opens behind the licence check.
		component.objComparisonCapture = capture;
		ReflectionHelpers.setField(component, "liveISOTemplate", live);

		assertEquals(ErrorCode.LS_COMPARISON_FAILED, component.NextIdentification(otherFinger));
		assertEquals(ErrorCode.LS_OK, component.NextIdentification(sameFinger));
		assertEquals(ErrorCode.LS_INVALID_TEMPLATE, component.NextIdentification(null));

		component.EndIdentification();
		assertEquals(ErrorCode.LS_COMPARISON_FAILED, component.NextIdentification(sameFinger));
	}

	@Test
	public void identificationWithoutASession() {
		BiometricComponent component = new BiometricComponent(context);

		assertEquals(ErrorCode.LS_EXCEPTION, component.NextIdentification(sameFinger));
		component.EndIdentification();
	}
}
