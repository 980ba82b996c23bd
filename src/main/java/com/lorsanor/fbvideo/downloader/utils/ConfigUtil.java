package com.lorsanor.fbvideo.downloader.utils;

import android.util.Base64;

import com.lorsanor.fbvideo.downloader.application.MainApplication;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's settings and its purchase record.
 */
public class ConfigUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static Properties settings;

    /**
     * Entry i of the settings file shipped with the app (/settings.properties on the class path),
     * as it is written there.
     */
    public static synchronized String decryptKey(int i) {
        if (settings == null) {
            settings = new Properties();
            try {
                InputStream in = ConfigUtil.class.getResourceAsStream("/settings.properties");
                try {
                    settings.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("settings.properties cannot be read", e);
            }
        }
        return settings.getProperty(String.valueOf(i));
    }

    /**
     * Returns the text unchanged: the built-in ads value is not read, so no ad unit is set.
     */
    public static String decode(String s) {
        return s;
    }

    public static String getAppPackage() {
        return MainApplication.getInstance().getPackageName();
    }

    /**
     * Encrypts the purchase record with AES under a key derived from the package name; the result
     * is Base64 text.
     */
    public static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key());
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    /**
     * The reverse of encrypt; throws when the text was not made by it.
     */
    public static String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF_8);
    }

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(getAppPackage().getBytes(UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
