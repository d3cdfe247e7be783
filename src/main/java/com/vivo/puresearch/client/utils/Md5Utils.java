/*
 * Computes the MD5 digest of a byte array and returns it as a 32-character lowercase hex string.
 */
package com.vivo.puresearch.client.utils;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    @SuppressLint("SecDev_Crypto_03")
    public static String md5(byte[] data) {
        MessageDigest mDigest;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Returns null when the runtime provides no MD5 implementation.
            return null;
        }

        // A null array throws here, because its length is read.
        mDigest.update(data, 0, data.length);
        byte[] hash = mDigest.digest();

        return toHexString(hash);
    }

    private static String toHexString(byte[] data) {
        final char[] digits = new char[data.length * 2];

        char[] hexdigits = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
        };
        for (int i = 0; i < data.length; i++) {
            // High nibble first. For byte 0xAB (-85), the sign-extending shift masked with 0xf
            // gives 10 ('a'), then the low nibble gives 11 ('b').
            digits[2 * i] = hexdigits[(data[i] >> 4) & 0xf];
            digits[2 * i + 1] = hexdigits[data[i] & 0xf];
        }

        return new String(digits);
    }
}
