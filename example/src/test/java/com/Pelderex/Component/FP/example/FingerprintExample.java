package com.Pelderex.Component.FP.example;

import com.Pelderex.Component.FP.BiomSDK.BiometricComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A host app's part: it creates the component with its application context, captures a finger,
 * then verifies and identifies with the captured template, printing each result. Robolectric is
 * the Android host here. Without a licence, every call is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintExample {

	@Test
	public void run() {
		BiometricComponent component = new BiometricComponent(RuntimeEnvironment.getApplication());

		System.out.println("FPCapture(2): " + component.FPCapture(2));
		byte[] template = component.getISOTemplate();
		System.out.println("Comparison: " + component.Comparison(template, template));
		System.out.println("StartIdentification: " + component.StartIdentification(template));
		System.out.println("NextIdentification: " + component.NextIdentification(template));
		component.EndIdentification();
		System.out.println("EndIdentification: done");
	}
}
