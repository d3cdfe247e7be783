/*
 * Hashes a file's bytes with a named MessageDigest algorithm and renders the digest as lowercase
 * hex.
 */
package com.vivo.puresearch.client.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {


    /**
     * Compute the hex digest of the file
     * @param sourceFile the input file
     * @param algorithm the digest algorithm
     * @return the hex digest string
     */
    public static String computeFileHash(File sourceFile, String algorithm) throws IOException, NoSuchAlgorithmException {

        // An unknown algorithm name throws here, before the file is opened.
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(sourceFile);

            byte[] buff = new byte[1024];
            int len;

            // Reads 1024-byte chunks until read returns -1 at end of file; the stream is closed in
            // finally even when a read throws, and the IOException still reaches the caller.
            while ((len = fis.read(buff)) > 0) {
                messageDigest.update(buff, 0, len);
            }
        } finally {
            IoUtils.closeQuietly(fis);
        }

        byte[] digest = messageDigest.digest();

        return bytesToHex(digest);
    }

    /**
     * Emits two lowercase hex digits per byte, so a 32-byte digest gives 64 characters. The 0xFF
     * mask turns a negative byte such as -1 into 255 ("ff"), and single digits are zero-padded, so
     * 10 becomes "0a".
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1)
                sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }

}
