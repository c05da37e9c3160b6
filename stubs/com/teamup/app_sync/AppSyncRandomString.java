// Stand-in for com.teamup.app_sync.AppSyncRandomString: random upper-case letters A-Z.
package com.teamup.app_sync;

import java.security.SecureRandom;

public class AppSyncRandomString {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateUPPERCASE(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append((char) ('A' + RANDOM.nextInt(26)));
        }
        return sb.toString();
    }
}
