// Stand-in for com.teamup.app_sync.AppSyncEncryptDecrypt: the field encoding shared by the app and
// the backend stand-in (AES-128-CBC, Base64), on the JDK alone so that the server can use it too.
package com.teamup.app_sync;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppSyncEncryptDecrypt {
    private static final byte[] KEY = "inventory-fields".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "app-sync-iv-0001".getBytes(StandardCharsets.UTF_8);

    public static String Encrypt(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(String.valueOf(plain).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String Decrypt(String cipher) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(cipher.trim()));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return c;
    }
}
