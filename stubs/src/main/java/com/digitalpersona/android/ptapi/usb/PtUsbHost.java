/*
 * Stand-in for the USB fingerprint sensor's SDK (PTAPI): the app's USB permission for the
 * sensor, vendor id 5246, asked of the system's UsbManager.
 */
package com.digitalpersona.android.ptapi.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class PtUsbHost {

	static final int SENSOR_VENDOR_ID = 5246;

	/**
	 * True when the sensor already has permission or none is attached; otherwise asks for the
	 * permission, whose answer comes to permissionIntent, and returns false.
	 */
	public static boolean PtUsbCheckAndRequestPermissions(Context context, PendingIntent permissionIntent) {
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		UsbDevice sensor = findSensor(manager);
		if (sensor == null || manager.hasPermission(sensor)) {
			return true;
		}
		manager.requestPermission(sensor, permissionIntent);
		return false;
	}

	/** The first attached sensor, or null. */
	public static UsbDevice findSensor(UsbManager manager) {
		for (UsbDevice device : manager.getDeviceList().values()) {
			if (device.getVendorId() == SENSOR_VENDOR_ID) {
				return device;
			}
		}
		return null;
	}
}
