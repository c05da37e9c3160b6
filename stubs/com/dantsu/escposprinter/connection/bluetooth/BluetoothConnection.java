// Stand-in for com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection: a printer over a Bluetooth RFCOMM (SPP) socket.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothConnection implements DeviceConnection {
    /** The Serial Port Profile service that Bluetooth receipt printers offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private BluetoothSocket socket;
    private OutputStream outputStream;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public boolean isConnected() {
        return socket != null && outputStream != null && socket.isConnected();
    }

    @Override
    public void connect() throws EscPosConnectionException {
        if (isConnected()) {
            return;
        }
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            disconnect();
            throw new EscPosConnectionException("Unable to connect to the Bluetooth printer " + device.getAddress(), e);
        }
    }

    /**
     * In this stub write sends and flushes the bytes at once, unlike the library, where write only
     * adds them to a buffer that send() later passes to the printer.
     */
    @Override
    public void write(byte[] bytes) throws EscPosConnectionException {
        if (!isConnected()) {
            throw new EscPosConnectionException("The Bluetooth printer is not connected");
        }
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            throw new EscPosConnectionException("Unable to send data to the Bluetooth printer", e);
        }
    }

    @Override
    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // the socket is dropped either way
            }
        }
        socket = null;
        outputStream = null;
    }
}
