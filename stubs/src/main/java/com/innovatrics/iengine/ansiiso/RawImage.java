/*
 * Stand-in for the ANSI/ISO template engine: a gray image, one byte a pixel, row by row.
 */
package com.innovatrics.iengine.ansiiso;

public class RawImage {

	final int width;
	final int height;
	final byte[] pixels;

	public RawImage(int width, int height, byte[] pixels) {
		this.width = width;
		this.height = height;
		this.pixels = pixels;
	}
}
