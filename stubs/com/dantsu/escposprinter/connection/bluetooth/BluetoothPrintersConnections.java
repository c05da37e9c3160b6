// Stand-in for com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections: the bonded Bluetooth devices as printer connections.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.util.Set;

public class BluetoothPrintersConnections {

    /** One connection (not yet opened) per bonded device, or null without a Bluetooth adapter. */
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null) {
            return null;
        }
        BluetoothConnection[] list = new BluetoothConnection[bonded.size()];
        int i = 0;
        for (BluetoothDevice device : bonded) {
            list[i++] = new BluetoothConnection(device);
        }
        return list;
    }

    /** The first bonded device that accepts a connection (left connected), or null if none does. */
    public static BluetoothConnection selectFirstPaired() {
        BluetoothConnection[] list = new BluetoothPrintersConnections().getList();
        if (list == null) {
            return null;
        }
        for (BluetoothConnection connection : list) {
            try {
                connection.connect();
                return connection;
            } catch (EscPosConnectionException e) {
                // not a reachable printer: try the next one
            }
        }
        return null;
    }
}
