/*
 * Stand-in for the USB fingerprint sensor's SDK (PTAPI): the connection to the sensor. The
 * finger on the sensor is the image file that the system property ptapi.image names, in any
 * format that javax.imageio reads. The stand-in sensor has no secure storage (SAB).
 */
package com.digitalpersona.android.ptapi;

import com.digitalpersona.android.ptapi.struct.PtInfo;
import com.digitalpersona.android.ptapi.struct.PtInputSab;
import com.digitalpersona.android.ptapi.struct.PtInputSecret;
import com.digitalpersona.android.ptapi.struct.PtSessionCfgV5;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

class PtUsbConnection implements PtConnectionAdvancedI {

	/** The stand-in's own codes: no finger came before the timeout, and no secure storage. */
	static final int NO_FINGER = -1;
	static final int NO_SECURE_STORAGE = -2;

	private PtSessionCfgV5 sessionCfg = new PtSessionCfgV5();
	private final PtInfo info = new PtInfo();

	public PtSessionCfgV5 getSessionCfgEx(short version) {
		return sessionCfg;
	}

	public void setSessionCfgEx(short version, PtSessionCfgV5 sessionCfg) {
		this.sessionCfg = sessionCfg;
	}

	public byte[] grab(byte type, int timeout, boolean waitForAcceptableFinger, Object callback, Object callbackContext)
			throws PtException {
		String path = System.getProperty("ptapi.image");
		BufferedImage image;
		try {
			image = path == null ? null : ImageIO.read(new File(path));
		} catch (IOException e) {
			image = null;
		}
		if (image == null) {
			throw new PtException(NO_FINGER);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		// A gray image's samples are its gray levels; a colour image's are weighed into luminance.
		boolean gray = image.getColorModel().getColorSpace().getType() == ColorSpace.TYPE_GRAY;
		Raster raster = image.getRaster();
		byte[] pixels = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (gray) {
					pixels[y * width + x] = (byte) raster.getSample(x, y, 0);
				} else {
					int rgb = image.getRGB(x, y);
					pixels[y * width + x] = (byte) ((((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587
							+ (rgb & 0xff) * 114) / 1000);
				}
			}
		}
		info.imageWidth = width;
		info.imageHeight = height;
		return pixels;
	}

	public PtInfo info() {
		return info;
	}

	public byte[] getSabData(PtInputSab sab, PtInputSecret secret, int tag) throws PtException {
		throw new PtException(NO_SECURE_STORAGE);
	}

	public byte[] useSabData(PtInputSab sab, PtInputSecret secret, int tag, int operation, byte[] data)
			throws PtException {
		throw new PtException(NO_SECURE_STORAGE);
	}

	public void close() {
	}
}
