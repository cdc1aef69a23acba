/*
 * Stand-in for the ANSI/ISO template engine, which can't be had. Templates are ISO/IEC
 * 19794-2:2005 records made and matched by SourceAFIS. The engine's licence check
 * (InitWithChallenge, init) always refuses.
 */
package com.innovatrics.iengine.ansiiso;

import com.machinezoo.fingerprintio.TemplateFormat;
import com.machinezoo.sourceafis.FingerprintCompatibility;
import com.machinezoo.sourceafis.FingerprintImage;
import com.machinezoo.sourceafis.FingerprintImageOptions;
import com.machinezoo.sourceafis.FingerprintMatcher;
import com.machinezoo.sourceafis.FingerprintTemplate;

import java.security.SecureRandom;

public class AnsiIso {

	/** Where the first finger view's position stands in a 2005 record. */
	static final int FINGER_POSITION_OFFSET = 24;

	public byte[] getChallenge() {
		byte[] challenge = new byte[32];
		new SecureRandom().nextBytes(challenge);
		return challenge;
	}

	public void InitWithChallenge(byte[] response, int length) {
		throw new IllegalStateException("The engine's licence is refused");
	}

	public void setLicenseContent(byte[] license, int length) {
	}

	public void init() {
		throw new IllegalStateException("The engine's licence is refused");
	}

	public byte[] isoCreateTemplate(RawImage image) {
		FingerprintImage fingerprint = new FingerprintImage(image.width, image.height, image.pixels,
				new FingerprintImageOptions().dpi(500));
		return FingerprintCompatibility.exportTemplates(TemplateFormat.ISO_19794_2_2005,
				new FingerprintTemplate(fingerprint));
	}

	/** The standard deviation of the gray levels, scaled to 0-100: a blank image gives 0. */
	public int getImageQuality(RawImage image) {
		double sum = 0;
		double squares = 0;
		for (byte pixel : image.pixels) {
			sum += pixel & 0xff;
			squares += (pixel & 0xff) * (pixel & 0xff);
		}
		double mean = sum / image.pixels.length;
		double deviation = Math.sqrt(squares / image.pixels.length - mean * mean);
		return (int) Math.min(100, deviation * 100 / 128);
	}

	public void isoSetTemplateParameter(byte[] template, TemplateParameter parameter, int value) {
		template[FINGER_POSITION_OFFSET] = (byte) value;
	}

	/** SourceAFIS's similarity times 100. It has no rotation limit, so maxRotation is not used. */
	public int isoVerifyMatch(byte[] probe, byte[] candidate, int maxRotation) {
		return (int) (new FingerprintMatcher(FingerprintCompatibility.importTemplate(probe))
				.match(FingerprintCompatibility.importTemplate(candidate)) * 100);
	}

	public void terminate() {
	}
}
