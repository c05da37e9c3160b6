/*
 * Holds a printer's name and address with its open ESC/POS Bluetooth connection.
 */
package com.example.androidtemplate.Reqs

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection

data class PrintersReq(
    var printer_name: String = "",
    var address: String = "",
    var printer: BluetoothConnection
)
