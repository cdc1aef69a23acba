/*
 * Stand-in for the USB fingerprint sensor's SDK (PTAPI): opens the connection to the sensor
 * attached to the device, found in UsbManager's device list.
 */
package com.digitalpersona.android.ptapi;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.digitalpersona.android.ptapi.usb.PtUsbHost;

public class PtGlobal {

	/** No sensor, or none that the app may use. */
	static final int SENSOR_NOT_FOUND = -1077;

	private final Context context;

	public PtGlobal(Context context) {
		this.context = context;
	}

	public void initialize() throws PtException {
	}

	public void terminate() throws PtException {
	}

	public PtConnectionAdvancedI open(String dsn) throws PtException {
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		UsbDevice sensor = PtUsbHost.findSensor(manager);
		if (sensor == null || !manager.hasPermission(sensor)) {
			throw new PtException(SENSOR_NOT_FOUND);
		}
		return new PtUsbConnection();
	}
}
