package com.Pelderex.Component.FIR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.Pelderex.Component.FIR.GeneralData.FingerPrintCompressionAlgo;
import com.Pelderex.Component.FIR.GeneralData.FingerPrintImpressionType;
import com.Pelderex.Component.FIR.GeneralData.FingerPrintPosition;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class FormFIRTest {

	private static FIRInputData view(FingerPrintPosition position, int quality, byte... image) {
		FIRInputData data = new FIRInputData();
		data.setFpposition(position);
		data.setImageQuality(quality);
		data.setImageType(FingerPrintImpressionType.LIVE_SCAN_PLAIN);
		data.setWidth(300);
		data.setHeight(400);
		data.setImage(image);
		return data;
	}

	private static int construct(FormFIR fir, int resolution, int depth, FIRInputData... views) {
		return fir.ConstructFIRImage(new ArrayList<FIRInputData>(Arrays.asList(views)), resolution, true, depth,
				FingerPrintCompressionAlgo.COMPRESSED_JPEG, 0);
	}

	private static int read(byte[] data, int offset, int length) {
		int value = 0;
		for (int i = 0; i < length; i++) {
			value = (value << 8) | (data[offset + i] & 0xff);
		}
		return value;
	}

	@Test
	public void recordsAreOrderedByFingerWithTheirViewsNumbered() {
		FormFIR fir = new FormFIR();
		int result = construct(fir, 500, 8, view(FingerPrintPosition.LEFT_INDEX, 50, (byte) 1, (byte) 2, (byte) 3),
				view(FingerPrintPosition.RIGHT_INDEX, 60, (byte) 4, (byte) 5),
				view(FingerPrintPosition.RIGHT_INDEX, 70, (byte) 6));
		byte[] record = fir.getFIRData();

		assertEquals(FIRErrorCode.PB_FIR_SUCCESS, result);
		assertArrayEquals(new byte[] { 'F', 'I', 'R', 0, '0', '1', '0', 0 }, Arrays.copyOf(record, 8));
		assertEquals(32 + 16 + 15 + 17, record.length);
		assertEquals(record.length, read(record, 8, 6));
		assertEquals(31, read(record, 16, 2));
		assertEquals(3, record[18]);
		for (int field = 20; field < 28; field += 2) {
			assertEquals(500, read(record, field, 2));
		}
		assertEquals(8, record[28]);
		assertEquals(3, record[29]);
		// position, views of that finger, view number, quality, then the image after 14 bytes
		assertArrayEquals(new byte[] { 2, 2, 1, 60 }, Arrays.copyOfRange(record, 36, 40));
		assertArrayEquals(new byte[] { 4, 5 }, Arrays.copyOfRange(record, 46, 48));
		assertArrayEquals(new byte[] { 2, 2, 2, 70 }, Arrays.copyOfRange(record, 52, 56));
		assertArrayEquals(new byte[] { 7, 1, 1, 50 }, Arrays.copyOfRange(record, 67, 71));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Arrays.copyOfRange(record, 77, 80));
	}

	@Test
	public void negativeDepthIsReportedWithTheFieldsAtTheirOffsets() {
		FormFIR fir = new FormFIR();
		int result = construct(fir, 500, -1, view(FingerPrintPosition.RIGHT_THUMB, 50, (byte) 9));
		byte[] record = fir.getFIRData();

		assertEquals(FIRErrorCode.PB_FIR_INVALID_DEPTH, result);
		assertEquals(32 + 15, record.length);
		assertEquals(500, read(record, 26, 2));
		assertEquals(0, record[28]);
		assertEquals(3, record[29]);
		assertEquals(15, read(record, 32, 4));
		assertEquals(9, record[46]);
	}

	@Test
	public void invalidInputIsRejected() {
		FormFIR fir = new FormFIR();
		assertEquals(FIRErrorCode.PB_FIR_INPUT_EMPTY, construct(fir, 500, 8));
		assertEquals(FIRErrorCode.PB_FIR_INVALID_IMAGE_QUALITY,
				construct(fir, 500, 8, view(FingerPrintPosition.RIGHT_THUMB, 101, (byte) 9)));
		assertEquals(FIRErrorCode.PB_FIR_INVALID_RESOLUTION,
				construct(fir, 600, 8, view(FingerPrintPosition.RIGHT_THUMB, 50, (byte) 9)));
		assertEquals(FIRErrorCode.PB_FIR_EXCEPTION, fir.ConstructFIRImage(null, 500, true, 8,
				FingerPrintCompressionAlgo.COMPRESSED_JPEG, 0));
		assertNull(fir.getFIRData());
	}
}
