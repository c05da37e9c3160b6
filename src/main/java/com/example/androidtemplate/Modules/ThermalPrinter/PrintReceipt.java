/*
 * Builds a receipt from a cart list as ESC/POS formatted text and prints it on a thermal printer.
 * The printer is USB when the stored "connection" setting is "wired"; otherwise it is the first
 * paired Bluetooth printer. Each method reads the shop details from Admin.tinyDB and sets the
 * shared dividers in PrintReceiptKt from the stored "printer_size". It then adds one entry per
 * item while keeping a running total, and sends all the text in one printFormattedText call. The
 * printer is disconnected in a finally block, and any exception, including a number parse failure,
 * becomes a toast and a log entry.
 */
package com.example.androidtemplate.Modules.ThermalPrinter;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.connection.usb.UsbConnection;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Reqs.CartReq;
import com.teamup.app_sync.AppSyncToast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrintReceipt {
    @NotNull
    public static final PrintReceipt INSTANCE = new PrintReceipt();

    private PrintReceipt() {
    }

    /**
     * Puts each item's name, quantity, rate and amount on one row and sets the printer up as 203
     * dpi, 80 mm wide and 48 characters per line; manager and device are used only on the wired
     * path.
     */
    public final void print_receipt(@NotNull Context appContext, @NotNull ArrayList<CartReq> list, @Nullable UsbManager manager, @Nullable UsbDevice device, @NotNull String inv_number) {
        try {
            Locale locale = new Locale("id", "ID");
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", locale);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", locale);
            NumberFormat.getCurrencyInstance(locale);
            // A missing paired Bluetooth printer fails here and ends up in the error toast below
            EscPosPrinter escPosPrinter = Admin.tinyDB.getString("connection").equals("wired") ? new EscPosPrinter(new UsbConnection(manager, device), 203, 80.0f, 48) : new EscPosPrinter(Objects.requireNonNull(BluetoothPrintersConnections.selectFirstPaired()), 203, 80.0f, 48);
            try {
            // Divider width comes from the stored printer_size, not from this method's printer
            // setup: "58" gives 32 characters and any other value gives 46. They are kept in
            // PrintReceiptKt's static fields and stay set until the next call changes them.
            if (Admin.tinyDB.getString("printer_size").equals("58")) {
                PrintReceiptKt.setLine_single("--------------------------------");
                PrintReceiptKt.setLine_double("================================");
            } else {
                PrintReceiptKt.setLine_single("----------------------------------------------");
                PrintReceiptKt.setLine_double("==============================================");
            }
            // [C], [L] and [R] are the library's align-centre, left and right tags, and <b> marks
            // bold text; date and time come from two separate new Date() calls.
            String receipt = "[C]<b><font size='tall'>" + Admin.tinyDB.getString("shop_name") + "</font></b>\n[C]" + Admin.tinyDB.getString("shop_address") + ", \nPh. " + Admin.tinyDB.getString("shop_numbers") + "\n[C]" + PrintReceiptKt.getLine_double() + "\n[C]<b>Invoice : " + inv_number + "</b>\n[L]Date: " + dateFormat.format(new Date()) + "[R]Time: " + timeFormat.format(new Date()) + "\n[C]" + PrintReceiptKt.getLine_single() + "\n[L]<b>Item</b>[R]<b>Qty</b>[R]<b>Rate</b>[R]<b>Amount</b>\n[C]" + PrintReceiptKt.getLine_single() + "\n";
            Iterator<CartReq> iterator = list.iterator();
            double total = 0.0d;
            while (iterator.hasNext()) {
                CartReq item = iterator.next();
                String qnty = item.getQnty();
                // parseDouble throws on a null or non-numeric string, so one bad item drops the
                // whole receipt: the finally block disconnects and the catch below shows the error
                // toast.
                double quantity = Double.parseDouble(qnty);
                String price = item.getPrice();
                double rate = Double.parseDouble(price);
                String changed_price = item.getChanged_price();
                // A changed_price above zero replaces the list price. For example, price "50",
                // changed_price "45" and qnty "2" give a rate of 45.0 and an amount of 90.0; a
                // changed_price of zero or less keeps 50.
                if (Double.parseDouble(changed_price) > 0.0d) {
                    String new_price = item.getChanged_price();
                    rate = Double.parseDouble(new_price);
                }
                double amount = quantity * rate;
                // Every item is added to the total, including one whose quantity is zero or less
                // and so gets no printed row.
                total += amount;
                String qnty_check = item.getQnty();
                if (Double.parseDouble(qnty_check) > 0.0d) {
                    // Doubles are joined in with Java's default string form, so a quantity of 2
                    // prints as "2.0".
                    receipt = receipt + "[L]" + item.getProduct_name() + "[R]<b>" + quantity + "</b>[R]" + rate + "[R]" + amount + "\n";
                }
            }
            escPosPrinter.printFormattedText(receipt + "[C]" + PrintReceiptKt.getLine_single() + "\n[L]<b>Total:[R]" + total + "/-</b>\n[C]" + PrintReceiptKt.getLine_double() + "\n[C]Pleasure serving you..!!");
            } finally {
                // Runs whether printing succeeded or threw, so the connection is released before
                // the catch block runs.
                escPosPrinter.disconnectPrinter();
            }
        } catch (Exception e) {
            // The error is not rethrown, so the caller cannot tell whether the receipt was
            // printed.
            AppSyncToast.showToast(appContext, "Error printing receipt");
            Log.wtf("Hulk-" + PrintReceipt.class.getName() + "-" + Admin.getLineNumber(), "err : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as print_receipt, but sets the printer up as 150 dpi, 58 mm wide and
     * 28 characters per line, and prints each item over two lines.
     */
    public final void print_receipt58mm(@NotNull Context appContext, @NotNull ArrayList<CartReq> list, @Nullable UsbManager manager, @Nullable UsbDevice device, @NotNull String inv_number) {
        try {
            Locale locale = new Locale("id", "ID");
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", locale);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", locale);
            NumberFormat.getCurrencyInstance(locale);
            // A missing paired Bluetooth printer fails here and ends up in the error toast below
            EscPosPrinter escPosPrinter = Admin.tinyDB.getString("connection").equals("wired") ? new EscPosPrinter(new UsbConnection(manager, device), 150, 58.0f, 28) : new EscPosPrinter(Objects.requireNonNull(BluetoothPrintersConnections.selectFirstPaired()), 150, 58.0f, 28);
            try {
            // As above, the divider width depends only on the stored printer_size.
            if (Admin.tinyDB.getString("printer_size").equals("58")) {
                PrintReceiptKt.setLine_single("--------------------------------");
                PrintReceiptKt.setLine_double("================================");
            } else {
                PrintReceiptKt.setLine_single("----------------------------------------------");
                PrintReceiptKt.setLine_double("==============================================");
            }
            String receipt = "[C]<b><font size='tall'>" + Admin.tinyDB.getString("shop_name") + "</font></b>\n[C]" + Admin.tinyDB.getString("shop_address") + ",  Ph. " + Admin.tinyDB.getString("shop_numbers") + "\n[C]" + PrintReceiptKt.getLine_double() + "\n[C]<b>Inv. : " + inv_number + "</b>\n[L]Date: " + dateFormat.format(new Date()) + "[R]" + timeFormat.format(new Date()) + "\n[C]" + PrintReceiptKt.getLine_single() + "\n[L]<b>Item</b>[R]<b>Qty</b>[R]<b>Rate</b>[R]<b>Amount</b>\n[C]" + PrintReceiptKt.getLine_single() + "\n";
            Iterator<CartReq> iterator = list.iterator();
            double total = 0.0d;
            while (iterator.hasNext()) {
                CartReq item = iterator.next();
                String qnty = item.getQnty();
                double quantity = Double.parseDouble(qnty);
                String price = item.getPrice();
                double rate = Double.parseDouble(price);
                String changed_price = item.getChanged_price();
                if (Double.parseDouble(changed_price) > 0.0d) {
                    String new_price = item.getChanged_price();
                    rate = Double.parseDouble(new_price);
                }
                double amount = quantity * rate;
                total += amount;
                String qnty_check = item.getQnty();
                if (Double.parseDouble(qnty_check) > 0.0d) {
                    // The name gets its own left-aligned line and the figures go on the next line.
                    // For example, qnty "3" with rate 10 gives "[R]<b>3.0</b>[R]10.0[R]30.0".
                    receipt = receipt + "[L]" + item.getProduct_name() + "\n";
                    StringBuilder sb = new StringBuilder();
                    sb.append(receipt);
                    sb.append("[R]<b>" + quantity + "</b>[R]" + rate + "[R]" + amount + "\n");
                    receipt = sb.toString();
                }
            }
            escPosPrinter.printFormattedText(receipt + "[C]" + PrintReceiptKt.getLine_single() + "\n[L]<b>Total:[R]" + total + "/-</b>\n[C]" + PrintReceiptKt.getLine_double() + "\n[C]Pleasure serving you..!!");
            } finally {
                escPosPrinter.disconnectPrinter();
            }
        } catch (Exception e) {
            AppSyncToast.showToast(appContext, "Error printing receipt");
            Log.wtf("Hulk-" + PrintReceipt.class.getName() + "-" + Admin.getLineNumber(), "err : " + e);
            e.printStackTrace();
        }
    }
}
