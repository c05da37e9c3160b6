// Stand-in for com.dantsu.escposprinter.connection.usb.UsbConnection: a printer on USB, written through a bulk OUT endpoint.
package com.dantsu.escposprinter.connection.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.util.Arrays;

public class UsbConnection implements DeviceConnection {
    private static final int TIMEOUT_MS = 5000;
    /** The most one bulk transfer takes before Android 9. */
    private static final int CHUNK = 16384;

    private final UsbManager usbManager;
    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpoint;

    public UsbConnection(UsbManager usbManager, UsbDevice device) {
        this.usbManager = usbManager;
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public boolean isConnected() {
        return connection != null;
    }

    @Override
    public void connect() throws EscPosConnectionException {
        if (isConnected()) {
            return;
        }
        for (int i = 0; i < device.getInterfaceCount() && endpoint == null; i++) {
            UsbInterface candidate = device.getInterface(i);
            for (int j = 0; j < candidate.getEndpointCount(); j++) {
                UsbEndpoint ep = candidate.getEndpoint(j);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    usbInterface = candidate;
                    endpoint = ep;
                    break;
                }
            }
        }
        if (endpoint == null) {
            throw new EscPosConnectionException("The USB device has no bulk OUT endpoint");
        }
        UsbDeviceConnection opened = usbManager.openDevice(device);
        if (opened == null) {
            throw new EscPosConnectionException("Unable to open the USB device (no permission?)");
        }
        if (!opened.claimInterface(usbInterface, true)) {
            opened.close();
            throw new EscPosConnectionException("Unable to claim the USB printer interface");
        }
        connection = opened;
    }

    /**
     * In this stub write pushes the bytes to the printer at once, in bulk transfers of at most
     * CHUNK bytes, unlike the library, where write only buffers them until send() is called.
     */
    @Override
    public void write(byte[] bytes) throws EscPosConnectionException {
        if (!isConnected()) {
            throw new EscPosConnectionException("The USB printer is not connected");
        }
        int offset = 0;
        while (offset < bytes.length) {
            byte[] chunk = Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + CHUNK));
            int sent = connection.bulkTransfer(endpoint, chunk, chunk.length, TIMEOUT_MS);
            if (sent <= 0) {
                throw new EscPosConnectionException("Unable to send data to the USB printer");
            }
            offset += sent;
        }
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }
    }
}
