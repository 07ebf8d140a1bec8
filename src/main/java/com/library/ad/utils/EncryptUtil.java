/*
 * Hashes text into a hex string with the JDK MessageDigest.
 */
package com.library.ad.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {
    /**
     * The MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
     */
    public static String getMd5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero of each byte, so the 16 digest bytes always give 32
                // characters. For example, the byte 0x0a gives "0a", not "a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this is not expected. It is
            // rethrown unchecked so that callers need no try.
            throw new IllegalStateException(e);
        }
    }
}
