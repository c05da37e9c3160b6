// Stand-in for com.teamup.app_sync.AppSyncSplitString: picks one value out of "label<sep>v0<sep>v1...".
package com.teamup.app_sync;

import java.util.regex.Pattern;

public class AppSyncSplitString {
    /**
     * Splits text at every separator; the first part is the label, the index counts the parts
     * after it from 0. spit("Products Page : 7", " : ", 0) is "7";
     * spit("add_units - ok - 1 - 42", " - ", 2) is "42". Gives "" when there is no such part.
     */
    public static String spit(String text, String separator, int index) {
        String[] parts = text.split(Pattern.quote(separator), -1);
        int at = index + 1;
        return at >= 1 && at < parts.length ? parts[at].trim() : "";
    }
}
