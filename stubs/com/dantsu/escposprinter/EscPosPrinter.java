// Stand-in for com.dantsu.escposprinter.EscPosPrinter: turns the formatted-text markup into ESC/POS commands.
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The markup, one printed line per "\n": a line holds columns, each opened by [L], [C] or [R]
 * (left, centre, right; text before the first tag is a left column). A line of one column is
 * aligned by the printer; a line of several splits the characters per line between them.
 * Inside a column: {@code <b>..</b>}, {@code <font size='tall|small'>..</font>} and
 * {@code <barcode type='128' height='mm'>data</barcode>} (a barcode takes its line).
 */
public class EscPosPrinter {
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;
    /** Code page 0 (PC437), the one an ESC/POS printer starts with. */
    private static final Charset CHARSET = Charset.forName("IBM437");

    private static final Pattern ALIGN = Pattern.compile("\\[([LCR])]");
    /**
     * Only bold and font tags are read; underline, image and QR code tags, which the library
     * handles, are printed here as plain text.
     */
    private static final Pattern STYLE = Pattern.compile("<(/?)(b|font)\\b([^>]*)>");
    private static final Pattern BARCODE = Pattern.compile("<barcode([^>]*)>(.*?)</barcode>");

    private final DeviceConnection connection;
    private final int printerDpi;
    private final float printerWidthMM;
    private final int charsPerLine;

    /**
     * The encoding is fixed to code page 0 here; the library takes an optional charset encoding as
     * a further constructor argument.
     */
    public EscPosPrinter(DeviceConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine)
            throws EscPosConnectionException {
        if (connection == null) {
            throw new EscPosConnectionException("No printer connection");
        }
        this.connection = connection;
        this.printerDpi = printerDpi;
        this.printerWidthMM = printerWidthMM;
        this.charsPerLine = printerNbrCharactersPerLine;
        connection.connect();
    }

    public void printFormattedText(String text) throws EscPosConnectionException {
        connection.write(format(text).toByteArray());
    }

    public void printFormattedTextAndCut(String text) throws EscPosConnectionException {
        ByteArrayOutputStream out = format(text);
        // The cut follows the text at once; the library feeds paper before cutting.
        write(out, GS, 'V', 0);
        connection.write(out.toByteArray());
    }

    public void disconnectPrinter() {
        connection.disconnect();
    }

    private ByteArrayOutputStream format(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ESC, '@');
        write(out, ESC, 't', 0);
        for (String line : text.split("\n")) {
            List<Character> aligns = new ArrayList<>();
            List<String> columns = new ArrayList<>();
            Matcher m = ALIGN.matcher(line);
            char align = 'L';
            int start = 0;
            while (m.find()) {
                if (m.start() > 0) {
                    aligns.add(align);
                    columns.add(line.substring(start, m.start()));
                }
                align = m.group(1).charAt(0);
                start = m.end();
            }
            aligns.add(align);
            columns.add(line.substring(start));
            printLine(out, aligns, columns);
        }
        return out;
    }

    private void printLine(ByteArrayOutputStream out, List<Character> aligns, List<String> columns) {
        Matcher barcode = BARCODE.matcher(String.join("", columns));
        if (barcode.find()) {
            write(out, ESC, 'a', alignCode(aligns.get(0)));
            printBarcode(out, barcode.group(1), barcode.group(2));
        } else if (columns.size() == 1) {
            write(out, ESC, 'a', alignCode(aligns.get(0)));
            printStyled(out, columns.get(0));
        } else {
            write(out, ESC, 'a', 0);
            int n = columns.size();
            int[] lengths = new int[n];
            for (int i = 0; i < n; i++) {
                lengths[i] = STYLE.matcher(columns.get(i)).replaceAll("").length();
            }
            int remaining = charsPerLine;
            for (int i = 0; i < n; i++) {
                int rest = 0;
                for (int j = i + 1; j < n; j++) {
                    rest += lengths[j];
                }
                int slot = Math.max(lengths[i], Math.min(remaining / (n - i), remaining - rest));
                int padding = Math.max(0, slot - lengths[i]);
                char align = aligns.get(i);
                int before = align == 'R' ? padding : align == 'C' ? padding / 2 : 0;
                spaces(out, before);
                printStyled(out, columns.get(i));
                spaces(out, padding - before);
                remaining -= slot;
            }
        }
        out.write(LF);
    }

    /** Text of one column with its bold and font-size tags turned into commands. */
    private static void printStyled(ByteArrayOutputStream out, String column) {
        Matcher m = STYLE.matcher(column);
        int start = 0;
        while (m.find()) {
            writeText(out, column.substring(start, m.start()));
            boolean closing = !m.group(1).isEmpty();
            if (m.group(2).equals("b")) {
                write(out, ESC, 'E', closing ? 0 : 1);
            } else {
                // Sizes other than tall and small fall back to normal; the library also has wide
                // and big sizes.
                String size = closing ? null : attribute(m.group(3), "size");
                write(out, GS, '!', "tall".equals(size) ? 0x01 : 0x00);
                write(out, ESC, 'M', "small".equals(size) ? 1 : 0);
            }
            start = m.end();
        }
        writeText(out, column.substring(start));
    }

    /** A CODE128 barcode (code set B) with its text underneath; height in mm. */
    private void printBarcode(ByteArrayOutputStream out, String attributes, String data) {
        // Only CODE128 is accepted, where the library also prints EAN-13, EAN-8, UPC-A and UPC-E.
        if (!"128".equals(attribute(attributes, "type"))) {
            throw new IllegalArgumentException("Unsupported barcode type in: " + attributes);
        }
        String height = attribute(attributes, "height");
        int heightDots = Math.round((height == null ? 10f : Float.parseFloat(height)) * printerDpi / 25.4f);
        int widthDots = Math.round(printerWidthMM * printerDpi / 25.4f);
        // start, check and data symbols are 11 modules wide, the stop symbol 13
        int moduleWidth = widthDots / (11 * data.length() + 35);
        byte[] bytes = data.getBytes(CHARSET);
        write(out, GS, 'H', 2);
        write(out, GS, 'h', Math.max(1, Math.min(255, heightDots)));
        write(out, GS, 'w', Math.max(2, Math.min(6, moduleWidth)));
        write(out, GS, 'k', 73, bytes.length + 2, '{', 'B');
        out.write(bytes, 0, bytes.length);
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile(name + "\\s*=\\s*['\"]?([^'\"\\s>]*)").matcher(attributes);
        return m.find() ? m.group(1) : null;
    }

    private static int alignCode(char align) {
        return align == 'C' ? 1 : align == 'R' ? 2 : 0;
    }

    private static void spaces(ByteArrayOutputStream out, int count) {
        for (int i = 0; i < count; i++) {
            out.write(' ');
        }
    }

    private static void writeText(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(CHARSET);
        out.write(bytes, 0, bytes.length);
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }
}
