/*
 * Hashes text with SHA-1 or MD5 through MessageDigest and returns the digest as lower-case hex;
 * both public methods pass their algorithm name to one private helper.
 */
package com.garbenor.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of UTF-8 text as lower-case hex.
 */
public class Encrypter {

    public static String encryptBySHA1(String text) {
        return digest("SHA-1", text);
    }

    public static String encryptByMD5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            // A null text throws NullPointerException here.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble first, then low: byte 0xA3 (-93) gives (b >> 4) & 0xf = 10 and b &
                // 0xf = 3, so "a3". The mask drops the sign bits the shift brings in. Each byte
                // becomes two chars, so SHA-1 gives 40 chars and MD5 gives 32.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5 and SHA-1.
            throw new IllegalStateException(e);
        }
    }
}
