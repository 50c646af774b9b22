/*
 * Base64-wrapped AES/CBC/PKCS5Padding encryption and decryption of UTF-8 strings, using a
 * caller-supplied key and the shared static IV for both directions.
 */
package com.solnezo.common.ad;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class AesCipher {
    public static final String SAMPLE_KEY = "abcdefghijklmnopqrstuvwxyz123456";
    private static final String ALGORITHM = "AES";

    /**
     * Read on every call, so any change through this public array affects both methods; decrypt
     * must see the same contents encrypt used.
     */
    public static byte[] iv = new byte[16];

    @SneakyThrows
    public static String encrypt(String plainText, String key) {
        byte[] textBytes = plainText.getBytes("UTF-8");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // The key's UTF-8 bytes become the AES key directly, so they must be 16, 24 or 32 bytes;
        // other lengths make init throw, which @SneakyThrows rethrows unchecked.
        SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
        byte[] encrypted = cipher.doFinal(textBytes);
        return Base64.encodeToString(encrypted, 0);
    }

    @SneakyThrows
    public static String decrypt(String encryptedText, String key) {
        byte[] encrypted = Base64.decode(encryptedText, 0);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
        return new String(cipher.doFinal(encrypted), "UTF-8");
    }
}
