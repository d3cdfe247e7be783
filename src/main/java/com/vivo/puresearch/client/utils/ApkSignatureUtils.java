/*
 * Computes a hash string that identifies the signer of an Android package, either for an installed
 * package through PackageManager or for an archive file on disk through the certificates on its
 * AndroidManifest.xml entry. The archive path opens the JarFile, lets readCertificates drain that
 * entry through an 8 KB buffer so JarEntry.getCertificates is filled in, then passes the first
 * certificate's encoding to Md5Utils.md5.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ApkSignatureUtils {

    /**
     * 根据包名获取App的signature的hash值
     *
     * @param context context上下文
     * @param pkgName 包名
     * @return 返回该包的signature的hash值
     */
    public static String getSignatureHash(Context context, String pkgName) {
        Signature[] sign;
        try {
            // GET_SIGNATURES fills the signatures array, and only sign[0] is hashed, so a package
            // with several signers is identified by its first one alone.
            sign = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
            byte[] certBuffer = sign[0].toByteArray();
            return Md5Utils.md5(certBuffer);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package is not installed, so callers get an empty string here,
        // while getJarSignatureHash reports failure as null.
        return "";
    }

    /**
     * Hash of the first certificate that signed the archive's AndroidManifest.xml,
     * or null if the file is missing or cannot be read.
     */
    public static String getJarSignatureHash(File target) {
        if (!target.exists()) {
            return null;
        }
        String md5 = null;
        JarFile jar = null;
        try {
            jar = new JarFile(target);
            JarEntry je = jar.getJarEntry("AndroidManifest.xml");
            // The bytes read into this buffer are thrown away; it only serves to drain the entry
            // stream.
            final byte[] readBuff = new byte[8192];
            Certificate[] cert = readCertificates(jar, je, readBuff);
            // The array is null when the entry could not be read or carries no signature, and then
            // md5 stays null.
            if ((cert != null) && (cert.length >= 1)) {
                md5 = Md5Utils.md5(cert[0].getEncoded());
            }
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
        } finally {
            // Closing in finally releases the file handle on every path, including the errors
            // swallowed above.
            try {
                if (jar != null) {
                    jar.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5;
    }

    private static Certificate[] readCertificates(JarFile jarFile, JarEntry jarEntry, byte[] readBuff) {
        InputStream is = null;
        try {
            is = jarFile.getInputStream(jarEntry);
            while (is.read(readBuff, 0, readBuff.length) != -1) {
                // the entry must be read fully before its certificates are available
            }
            return jarEntry.getCertificates();
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
