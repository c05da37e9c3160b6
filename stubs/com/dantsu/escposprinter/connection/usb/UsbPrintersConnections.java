// Stand-in for com.dantsu.escposprinter.connection.usb.UsbPrintersConnections: picks the attached USB device.
package com.dantsu.escposprinter.connection.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbPrintersConnections {

    /** A connection (not yet opened) to the first attached USB device, or null if there is none. */
    public static UsbConnection selectFirstConnected(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            return new UsbConnection(usbManager, device);
        }
        return null;
    }
}
