/*
 * Holds the single and double divider strings as static state that lasts for the whole process.
 * PrintReceipt sets them before building each receipt and reads them while formatting it; both
 * start empty.
 */
package com.example.androidtemplate.Modules.ThermalPrinter;

import org.jetbrains.annotations.NotNull;

public final class PrintReceiptKt {
    @NotNull
    private static String line_double = "";
    @NotNull
    private static String line_single = "";

    @NotNull
    public static final String getLine_double() {
        return line_double;
    }

    @NotNull
    public static final String getLine_single() {
        return line_single;
    }

    public static final void setLine_double(@NotNull String line_double) {
        PrintReceiptKt.line_double = line_double;
    }

    public static final void setLine_single(@NotNull String line_single) {
        PrintReceiptKt.line_single = line_single;
    }
}
