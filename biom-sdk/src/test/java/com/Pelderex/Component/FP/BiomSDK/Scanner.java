package com.Pelderex.Component.FP.BiomSDK;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The tests' sensor: a USB device for Robolectric's UsbManager, and finger images to lay on it. */
final class Scanner {

	static final int WIDTH = 300;
	static final int HEIGHT = 400;

	static UsbDevice attach(Context context, boolean permission) {
		UsbDevice sensor = new UsbDevice.Builder("/dev/bus/usb/001/002", 5246, 1, 0, 0, 0, null, null, "1.0",
				new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(sensor, permission);
		return sensor;
	}

	/** Ridge-like rings around (cx, cy), broken along one ray so that they end there. */
	static byte[] finger(int cx, int cy, double period) {
		byte[] pixels = new byte[WIDTH * HEIGHT];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				double r = Math.hypot(x - cx, y - cy);
				double shift = Math.abs(Math.atan2(y - cy, x - cx)) < 0.3 ? Math.PI : 0;
				pixels[y * WIDTH + x] = (byte) (128 + 100 * Math.cos(2 * Math.PI * r / period + shift));
			}
		}
		return pixels;
	}

	/** Lays the image on the sensor: the file that the ptapi.image setting names. */
	static void lay(byte[] pixels) throws IOException {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_GRAY);
		image.getRaster().setDataElements(0, 0, WIDTH, HEIGHT, pixels);
		File file = File.createTempFile("finger", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		System.setProperty("ptapi.image", file.getPath());
	}
}
