/*
 * Prints a sales receipt on an ESC/POS thermal printer over USB or Bluetooth, depending on the
 * stored "connection" setting. print first saves the caller's context in the shared appContext,
 * which every helper and the USB receiver rely on, so print has to run before any of them. For a
 * wired printer, printUsb asks for USB access, and either it or usbReceiver stores usbManager and
 * usbDevice. For Bluetooth, print requests runtime permissions and probes the selected printer,
 * falling back to a bottom-sheet picker. The paper size then sets the rule strings and printer
 * geometry, the JSON item list is turned into formatted receipt text, and the printer is always
 * disconnected afterwards.
 */
package com.example.androidtemplate.Modules

import android.app.Activity
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dantsu.escposprinter.EscPosPrinter
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections
import com.dantsu.escposprinter.connection.usb.UsbConnection
import com.dantsu.escposprinter.connection.usb.UsbPrintersConnections
import com.example.androidtemplate.Activities.AddTransaction
import com.example.androidtemplate.Adapters.PrintersAdapter
import com.example.androidtemplate.R
import com.example.androidtemplate.Reqs.PrintersReq
import com.teamup.app_sync.AppSyncBottomSheetDialog
import com.teamup.app_sync.AppSyncCopyPaste
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.roundToInt

import org.json.JSONArray

/**
 * Replaced on every print call. It is cast to Activity for permission requests and runOnUiThread,
 * so callers must pass an Activity.
 */
lateinit var appContext: Context
/**
 * Assigned only once USB permission is held, either directly in printUsb or later by usbReceiver;
 * print checks isInitialized before using it. Once set, it stays in place for later calls.
 */
lateinit var usbDevice: UsbDevice
lateinit var usbManager: UsbManager
const val PERMISSION_REQUEST_CODE = 123
/**
 * Both rules are rewritten by print to match the chosen paper size before any receipt text is
 * built.
 */
var line_double = ""
var line_single = ""

object ThermalPrint {
    /**
     * The same action string is used for the PendingIntent and the IntentFilter, so the permission
     * result reaches usbReceiver.
     */
    private const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"
    /**
     * Called only on API 31 and later. It asks for both Bluetooth runtime permissions in a single
     * request, and only when at least one is missing.
     */
    private fun Handle_permission() {
        val requestPermissions_list: Array<String> = arrayOf(
            android.Manifest.permission.BLUETOOTH_CONNECT,
            android.Manifest.permission.BLUETOOTH_SCAN,
        )
        if (!arePermissionsGranted(requestPermissions_list)) {
            requestPermissions(requestPermissions_list)
        }
    }
    /**
     * Asks for BLUETOOTH_CONNECT alone when it is missing. The rationale result is not used, so
     * the request is made either way.
     */
    private fun Handle_permission_of_ble() {
        if (ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(appContext as Activity, android.Manifest.permission.BLUETOOTH_CONNECT)
            ActivityCompat.requestPermissions(appContext as Activity, arrayOf(android.Manifest.permission.BLUETOOTH_CONNECT), PERMISSION_REQUEST_CODE)
        }
    }
    /**
     * Does nothing for a wired connection. Otherwise it shows the picker sheet, wires its buttons,
     * requests permissions, prompts to enable Bluetooth and then fills the list. The list is
     * filled only if the BLUETOOTH permission is granted, and any exception while listing is
     * swallowed.
     */
    private fun Handle_printers_dialog(){
        if(Admin.tinyDB.getString("connection").equals("wired")){
            return
        }
        else {
            AppSyncBottomSheetDialog.showSquared(appContext, R.layout.dialog_printers, true)
            val view: View = AppSyncBottomSheetDialog.view2
            view.findViewById<ImageView>(R.id.go_back_img).setOnClickListener {
                AppSyncBottomSheetDialog.dismiss(appContext)
            }
            view.findViewById<TextView>(R.id.bluetooth_settings_txt).setOnClickListener {
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                appContext.startActivity(intent)
            }
            view.findViewById<TextView>(R.id.refresh_list_txt).setOnClickListener {
                AppSyncBottomSheetDialog.dismiss(appContext)
                // Refresh closes the sheet and reruns the whole method, which reopens the sheet
                // with a freshly queried list.
                Handle_printers_dialog()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Handle_permission()
            }
            Handle_permission_of_ble()
            enableBluetooth(appContext)
            if (ContextCompat.checkSelfPermission(
                    appContext,
                    android.Manifest.permission.BLUETOOTH
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                try {
                    // Can be null, which is handled below by leaving the list empty.
                    val mmDevice = BluetoothPrintersConnections().getList()
                    val requestsModelList: ArrayList<PrintersReq> = ArrayList<PrintersReq>()
                    // The adapter is attached while its list is still empty. Rows appear only
                    // after notifyDataSetChanged runs at the end.
                    val adapter: RecyclerView.Adapter<PrintersAdapter.ViewHolder> =
                        PrintersAdapter(requestsModelList)
                    view.findViewById<RecyclerView>(R.id.recycler)
                        .setLayoutManager(LinearLayoutManager(appContext))
                    view.findViewById<RecyclerView>(R.id.recycler).setAdapter(adapter)
                    if (mmDevice != null) {
                        for (device in mmDevice) {
                            val name = device.getDevice().getName().toString()
                            val address = device.getDevice().getAddress().toString()
                            requestsModelList.add(PrintersReq(name, address, device))
                        }
                    }
                    // The "no printers" note is visible only when no device was added.
                    if (requestsModelList.size == 0) {
                        view.findViewById<TextView>(R.id.printer_noter_txt).visibility = View.VISIBLE
                    } else {
                        view.findViewById<TextView>(R.id.printer_noter_txt).visibility = View.GONE
                    }
                    adapter.notifyDataSetChanged()
                }catch (ex:Exception){}
            }
        }
    }
    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    private fun arePermissionsGranted(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    appContext,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }
    private fun checkBluetoothPermission() {
        if (ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(appContext as Activity, arrayOf(android.Manifest.permission.BLUETOOTH_CONNECT), PERMISSION_REQUEST_CODE)
        }
    }
    private fun requestPermissions(permissions: Array<String>) {
        try {
            for (permission in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(appContext as Activity, permission)) {
                    break
                }
            }
            // The whole array is requested whatever the rationale loop found. The answer arrives
            // in the Activity's onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(appContext as Activity, permissions, PERMISSION_REQUEST_CODE)
        } catch (ignored: Exception) {
            // A ClassCastException from a context that is not an Activity ends up here and is only
            // logged.
            Log.wtf(
                "Hulk-" + ThermalPrint::class.java.name + "-" + Admin.getLineNumber(),
                "Err : " + ignored
            )
        }
    }
    /**
     * Only starts the system prompt when the adapter is off. It does not wait for the user, so the
     * caller carries on at once.
     */
    fun enableBluetooth(context: Context) {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!mBluetoothAdapter.isEnabled()) {
            val enableBTIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            context.startActivity(enableBTIntent)
        }
    }
    /**
     * data is a JSON array of items, remark is printed as the invoice label, and supplier_name is
     * added under the date line when it is not empty. Failures are logged and copied to the
     * clipboard rather than thrown to the caller.
     */
    fun print(appContext_: Context, data: String, remark:String, supplier_name: String) {
        appContext = appContext_
        try {
            //for USB printer initialization
            if(Admin.tinyDB.getString("connection").equals("wired")){
                // printUsb keeps the device only once its permission is granted; until then the
                // wired branch below asks the user to try again.
                printUsb()
            }
            //for Paper size border
            if(!AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("printer_size"))) {
                // An unset size defaults to "80". Any value other than "58" produces the wider
                // layout below.
                Admin.tinyDB.putString("printer_size","80")
            }
            Handle_permission_of_ble()
            // The property read is a probe of the Bluetooth printer, skipped for a wired one. Any
            // exception from it opens the printer picker on the UI thread and ends this call
            // without printing, so the user has to start the print again after choosing a printer.
            try{if(!Admin.tinyDB.getString("connection").equals("wired")) AddTransaction.selected_bluetooth_printer.isConnected}
            catch (ex:Exception){
                (appContext as Activity).runOnUiThread {
                    Handle_printers_dialog()
                }
                return
            }

            val currencyFormat = NumberFormat.getCurrencyInstance(java.util.Locale("id", "ID"))
            val dateTimeFormat: DateFormat =
                SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", java.util.Locale("id", "ID")) as SimpleDateFormat
            // Date and 12-hour time with an AM/PM marker, both in the Indonesian locale, are
            // printed at the left and right ends of one line.
            val dateFormat: DateFormat =
                SimpleDateFormat("dd/MM/yyyy", java.util.Locale("id", "ID")) as SimpleDateFormat
            val timeFormat: DateFormat =
                SimpleDateFormat("hh:mm:ss a", java.util.Locale("id", "ID")) as SimpleDateFormat

            // Assigned exactly once in each branch, or the method returns. The finally block below
            // disconnects whichever connection was built.
            val printer: EscPosPrinter
            if(Admin.tinyDB.getString("connection").equals("wired")){
                // USB permission is granted asynchronously, so a first print on a newly attached
                // device normally reaches the toast, and the next attempt succeeds once
                // usbReceiver has stored the device.
                if (::usbDevice.isInitialized){
                if (Admin.tinyDB.getString("printer_size").equals("58")) {
                    line_single = "--------------------------------"
                    line_double = "================================"
                    // The arguments are printer dpi, printable width in mm and characters per
                    // line: 48 mm and 32 characters for 58 mm paper, 78 mm and 45 characters
                    // otherwise.
                    printer = EscPosPrinter(UsbConnection(usbManager,usbDevice), 203, 48f, 32)
                } else {
                    line_single = "----------------------------------------------"
                    line_double = "=============================================="
                    printer = EscPosPrinter(UsbConnection(usbManager,usbDevice), 203, 78f, 45)
                }}else{
                    AppSyncToast.showToast(appContext,"USB Device Setup Error, try again")
                    return
                }
            }
            else{
                enableBluetooth(appContext)
                //Automatically Connect
                val printerConnection = if (AddTransaction.selected_bluetooth_printer == null) BluetoothPrintersConnections.selectFirstPaired()!! else AddTransaction.selected_bluetooth_printer
                if (Admin.tinyDB.getString("printer_size").equals("58")){
                    line_single = "--------------------------------"
                    line_double = "================================"
                    printer = EscPosPrinter(printerConnection, 203, 48f, 32)
                }else {
                    line_single = "----------------------------------------------"
                    line_double = "=============================================="
                    printer = EscPosPrinter(printerConnection, 203, 78f, 45)
                }
            }

            // data must be a JSON array of objects with qnty, price, product_name and unit. A
            // missing key or a non-numeric qnty or price throws and abandons the whole receipt
            // through the outer catch, after the printer is disconnected.
            try {
            val jsonArray = JSONArray(data)
            // total is an Int built from rounded line amounts. For example, qnty 1.5 at price 3
            // gives 4.5, which is printed as 4.5 but adds 5, so the total can differ from the sum
            // of the printed amounts.
            var total = 0
            var text = ""
            val sup_name = if(AppSyncTextUtils.check_empty_and_null(supplier_name)){"\n[L]${supplier_name}"}else{""}
            // [C], [L] and [R] set alignment, and <b> and <font size='tall'> are the library's
            // formatted-text markup. Shop name, address and phone come from stored settings.
            text = "[C]<b><font size='tall'>${Admin.tinyDB.getString("shop_name")}</font></b>\n[C]${Admin.tinyDB.getString("shop_address")}, \n Ph. ${Admin.tinyDB.getString("shop_numbers")}\n" +
                    "[C]${line_double}\n" +
                    "[C]<b>Inv. : ${remark}</b>\n" +
                    "[L]Date: ${dateFormat.format(Date())}[R]${timeFormat.format(Date())}${sup_name}\n" +
                    "[C]${line_single}\n" +
                    "[L]<b>Item</b>[R]<b>Qty</b>[R]<b>Rate</b>[R]<b>Amount</b>\n" +
                    "[C]$line_single\n"

            // Each item prints a numbered bold name line, then quantity with unit, rate and amount
            // aligned right. A single rule follows each item, except the last, which gets a double
            // rule.
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)
                val quantity = item.getString("qnty").toDouble()
                val price = item.getString("price").toDouble()
                val amount = quantity * price
                total += amount.roundToInt()

                // second_unit_type replaces unit when present; optString returns an empty string
                // for a missing key, so no exception is thrown there.
                text += "[L]<b>${ i + 1 }. ${ item.getString("product_name") }</b>\n" +
                        "[L][R]${ item.getString("qnty") } ${ if (AppSyncTextUtils.check_empty_and_null(item.optString("second_unit_type"))) item.getString("second_unit_type") else item.getString("unit") }[R]${ item.getString("price") }/-" +
                        "[R]$amount\n" +
                        if (i + 1 == jsonArray.length()) {
                            "[C]${ line_double }\n"
                        } else {
                            "[C]$line_single\n"
                        }
            }

            text += "[R]<b>Total:" +
                    "[R]$total/-</b>\n" +
                    "[C]$line_single\n"
            try {
                // With auto_cut, blank lines are fed before the cut. A print error here is logged
                // and copied to the clipboard, and the finally block still disconnects.
                if (Admin.tinyDB.getBoolean("auto_cut")) {
                    text += "[L]\n\n[L]\n"
                    printer.printFormattedTextAndCut(text)
                } else {
                    printer.printFormattedText(text)
                }
            }catch (e:Exception){
                Log.wtf("Hulk-" + ThermalPrint::class.java.name + "-" + Admin.getLineNumber(),"err : ${e}")
                AppSyncCopyPaste.copyText(appContext,"${e}")
            }
            } finally { printer.disconnectPrinter() }

        }catch (e:Exception){
            // Any earlier failure, such as bad JSON, a missing key or no paired printer, ends the
            // call here without printing.
            Log.wtf("Hulk-" + ThermalPrint::class.java.name + "-" + Admin.getLineNumber(), "Exception : ${e}")
            AppSyncCopyPaste.copyText(appContext, "${e}")
        }
    }
    /**
     * Picks the first connected USB printer and registers usbReceiver on every call. If permission
     * is already held, the device is kept at once; otherwise the system dialog opens and the
     * answer arrives through usbReceiver.
     */
    fun printUsb() {
        try {
            val usbConnection = UsbPrintersConnections.selectFirstConnected(appContext)
            usbManager = appContext.getSystemService(Context.USB_SERVICE) as UsbManager
            if (usbConnection != null && usbManager != null) {
                // API 31 and later require an explicit mutability flag on a PendingIntent.
                val permissionIntent = PendingIntent.getBroadcast(appContext, 0, Intent(ACTION_USB_PERMISSION), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
                val filter = IntentFilter(ACTION_USB_PERMISSION)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    appContext.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                }
                else{
                    appContext.registerReceiver(usbReceiver, filter)
                }
                // With permission already held, no broadcast follows, so the device is stored here
                // directly.
                if (usbManager.hasPermission(usbConnection.device)) {
                    usbDevice = usbConnection.device
                } else {
                    usbManager.requestPermission(usbConnection.device, permissionIntent)
                }
            } else {
                Log.e("USB", "No connected USB printer or USB manager is null")
            }
        } catch (e: Exception) {
            Log.e("USB", "Exception occurred: ${e.message}", e)
        }
    }
    /**
     * Handles only the USB permission broadcast. On a grant with a device present, it stores the
     * manager and the device, so the next print call finds usbDevice initialized. A denial or a
     * missing device is only logged.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (ACTION_USB_PERMISSION == action) {
                synchronized(this) {
                    try {
                        val usbManager_ = appContext.getSystemService(Context.USB_SERVICE) as UsbManager
                        // The device comes from the broadcast extras, not from the printer found
                        // earlier in printUsb.
                        val device: UsbDevice? = intent!!.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (device != null) {
                                // Permission granted
                                usbManager = usbManager_
                                usbDevice = device
                            } else {
                                Log.e("USB", "usbManager or usbDevice is null")
                            }
                        } else {
                            Log.e("USB", "Permission not granted for USB device")
                        }
                    } catch (e: Exception) {
                        AppSyncCopyPaste.copyText(appContext, e.toString())
                    }
                }
            }
        }
    }
}
