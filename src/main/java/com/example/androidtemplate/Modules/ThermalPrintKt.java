/*
 * Holds process-wide state as static fields: an application Context, a USB device and its
 * UsbManager, and two text lines. The three object getters throw
 * UninitializedPropertyAccessException when read before their setter has run, so a setter call
 * must come first. Each setter rejects null through checkNotNullParameter. The string getters
 * never throw and return empty text until set.
 */
package com.example.androidtemplate.Modules;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ThermalPrintKt {
    /**
     * Public, so code can assign it directly and skip setAppContext's null check; getAppContext
     * still throws if the field is null.
     */
    public static Context appContext;
    public static UsbDevice usbDevice;
    public static UsbManager usbManager;
    static final int PERMISSION_REQUEST_CODE = 123;
    @NotNull
    private static String line_double = "";
    @NotNull
    private static String line_single = "";

    @NotNull
    public static final Context getAppContext() {
        // Reads the field into a local once, so the null test and the return see the same value.
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }

        return context;
    }

    public static final void setAppContext(@NotNull Context context) {
        // "<set-?>" is the parameter name reported in the exception message when null is passed.
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        appContext = context;
    }

    @NotNull
    public static final UsbDevice getUsbDevice() {
        UsbDevice device = usbDevice;
        if (device == null) {
            Intrinsics.throwUninitializedPropertyAccessException("usbDevice");
        }

        return device;
    }

    public static final void setUsbDevice(@NotNull UsbDevice device) {
        Intrinsics.checkNotNullParameter(device, "<set-?>");
        usbDevice = device;
    }

    @NotNull
    public static final UsbManager getUsbManager() {
        UsbManager manager = usbManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("usbManager");
        }

        return manager;
    }

    public static final void setUsbManager(@NotNull UsbManager manager) {
        Intrinsics.checkNotNullParameter(manager, "<set-?>");
        usbManager = manager;
    }

    @NotNull
    public static final String getLine_double() {
        return line_double;
    }

    public static final void setLine_double(@NotNull String line) {
        Intrinsics.checkNotNullParameter(line, "<set-?>");
        line_double = line;
    }

    @NotNull
    public static final String getLine_single() {
        return line_single;
    }

    public static final void setLine_single(@NotNull String line) {
        Intrinsics.checkNotNullParameter(line, "<set-?>");
        line_single = line;
    }
}
