// Stand-in for com.teamup.app_sync.AppSyncRandomNumber: a random number of the given digit count, as text.
package com.teamup.app_sync;

import java.security.SecureRandom;

public class AppSyncRandomNumber {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateRandomNumber(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(i == 0 ? 1 + RANDOM.nextInt(9) : RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
