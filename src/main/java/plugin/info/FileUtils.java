/*
 * Static file helpers for plugin installation: copying native libraries out of an APK, recursive
 * deletion, file digests, and MD5 fingerprints of package or APK signing certificates. extractLibs
 * walks the zip and sends each matching entry to extractEntry, which opens the entry stream and
 * has writeStreamToFile copy it to disk. toHexString or bytesToHex render hashes as lowercase hex.
 * Streams and archives opened here are closed in finally blocks. Most IO errors reach the caller,
 * but the certificate and signature methods turn failures into null or an empty string.
 */
package plugin.info;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件操作相关的 util
 */

public class FileUtils {
    /**
     * Closes each non-null argument and prints rather than throws any IOException, so one failing
     * close does not stop the rest.
     */
    private static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 提取 Apk （fileName）中所有指定 vmArchitecture 的 .so 文件到 extractDir/vmArchitecture 下
     * @param fileName apk 路径
     * @param vmArchitecture 指定的 vm 类别
     * @param extractDir 将 .so 文件提取到 extractDir/vmArchitecture 路径下
     * @return 安装到的路径（extractDir/vmArchitecture）
     * @throws IOException 文件读写错误，传递给调用方处理
     */
    public static String extractLibs(File fileName, String vmArchitecture, String extractDir) throws IOException {
        // lib 文件夹
        File pluginLibDir = new File(extractDir);
        // mkdir creates a single level and its result is ignored, so the parent of extractDir must
        // already exist; if creation failed, opening an output file later throws an IOException.
        if (!pluginLibDir.exists()) {
            pluginLibDir.mkdir();
        }

        // lib/x86 文件夹
        File pluginAbiLibDir = new File(extractDir, vmArchitecture);
        if (!pluginAbiLibDir.exists()) {
            pluginAbiLibDir.mkdir();
        }

        String libPrefix = "lib/" + vmArchitecture;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(fileName);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.getName().startsWith(libPrefix)) {
                    // Entries are flattened to their last path segment: lib/arm64-v8a/libfoo.so
                    // with arm64-v8a becomes extractDir/arm64-v8a/libfoo.so, overwriting any file
                    // of that name.
                    int lastIndex = entry.getName().lastIndexOf("/");
                    if (lastIndex > 0) {
                        extractEntry(zipFile, entry, pluginAbiLibDir, entry.getName().substring(lastIndex + 1, entry.getName().length()));
                    }
                }
            }
            // Exceptions from opening or extracting propagate after the finally closes the zip;
            // only a failure of the close itself is swallowed.
            return pluginAbiLibDir.getPath();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除 file，如果是文件夹则递归删除
     * @param file 文件或文件夹
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete fails on a non-empty directory; delete results
            // are not checked.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                int i = 0;
                while (i < files.length) {
                    deleteRecursively(files[i]);
                    ++i;
                }
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取指定 package 签名的 MD5
     * @param packageName packageName
     * @return 没有安装则返回空字符串
     */
    public static String getSignatureMd5(Context context, String packageName) {
        try {
            //获取指定packageName的签名信息
            return md5Hex(context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取文件摘要
     * @param file 文件
     * @return 摘要字符串
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String getFileDigest(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
        // algorithm is a MessageDigest name such as "SHA-256"; an unknown name throws before the
        // file is opened.
        MessageDigest digest = MessageDigest.getInstance(algorithm);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int n;
            // Reading stops when read returns -1 at end of stream; each chunk is fed to the digest
            // at whatever length read delivered, up to 1 KB.
            while((n = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        } finally {
            closeQuietly(fis);
        }

        return bytesToHex(digest.digest());
    }

    public static String md5Hex(byte[] bytes) {
        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            // Returns null instead of throwing when MD5 is unavailable, so callers must allow a
            // null result.
            return null;
        }
        messagedigest.update(bytes, 0, bytes.length);
        return toHexString(messagedigest.digest());
    }



    public static String getApkCertMd5(File apk) {
        if (!apk.exists()) {
            return null;
        }

        String cert_md5 = null;
        byte[] readBuffer = new byte[8192];
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apk);
            JarEntry manifestEntry = jarFile.getJarEntry("AndroidManifest.xml");
            // loadCertificates reads the manifest entry through to obtain its signers, and the
            // encoding of the first certificate is hashed.
            Certificate[] certificates = loadCertificates(jarFile, manifestEntry, readBuffer);
            if (certificates != null && certificates.length >= 1) {
                cert_md5 = md5Hex(certificates[0].getEncoded());
            }
        } catch (Exception ignore) {
        } catch (OutOfMemoryError e) {
            // Deal with OOM by ignore apk signature and have the logic to deal with null.
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null covers a missing file, an entry without certificates, any Exception and an
        // OutOfMemoryError while reading.
        return cert_md5;
    }

    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je,
                                                  byte[] readBuffer) {
        InputStream is = null;
        try {
            // We must read the stream for the JarEntry to retrieve
            // its certificates.
            is = jarFile.getInputStream(je);
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                // not using
            }
            // JarEntry.getCertificates gives null for an unsigned entry, which getApkCertMd5
            // treats like a failure.
            return je.getCertificates();
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String toHexString(byte[] stringBytes) {
        int n = stringBytes.length;
        char buffer[] = new char[n * 2];
        int k = 0;
        char[] digits = {
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };
        for (int i = 0; i < n; i++) {
            byte byte0 = stringBytes[i];
            // Masking after the shift removes the sign extension of negative bytes: 0xAB is -85,
            // shifting gives -6, and -6 & 0xf is 10, so the pair is "ab".
            buffer[k++] = digits[byte0 >> 4 & 0xf];
            buffer[k++] = digits[byte0 & 0xf];
        }
        return new String(buffer);
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF turns a signed byte into 0–255, and a single digit is padded, so 0x0A
            // becomes "0a" and every byte takes two characters.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * 将 InputStream 对应的数据写入到 fileDir/fileName 中
     * @param fileDir 文件夹
     * @param fileName 文件名
     * @param is 数据
     * @throws IOException
     */
    public static void writeStreamToFile(File fileDir, String fileName, InputStream is) throws IOException {
        BufferedOutputStream os = null;
        try {
            File outFile = new File(fileDir, fileName);
            // FileOutputStream creates the target file or truncates an existing one.
            os = new BufferedOutputStream(new FileOutputStream(outFile));
            BufferedInputStream in = new BufferedInputStream(is);
            int count;
            byte data[] = new byte[8192];
            // Loops until read returns -1; a zero-length read writes nothing and continues.
            while ((count = in.read(data, 0, 8192)) >= 0) {
                os.write(data, 0, count);
            }
        } finally {
            if (os != null) {
                // Closing flushes the buffered bytes; the input stream is left for the caller to
                // close, as extractEntry does.
                os.close();
            }
        }
    }


    /**
     * Extracts a file from an open zip file
     *
     * @param zip          zip file to extract from
     * @param source       entry to extract
     * @param dest         destination directory to extract to
     * @param relativePath name of the file to create inside dest
     */
    public static void extractEntry(ZipFile zip, ZipEntry source, File dest,
                                    String relativePath) throws IOException {
        InputStream inputStream = null;
        try {
            // This method owns the entry stream and closes it even when writing fails, while the
            // write's IOException still propagates.
            inputStream = zip.getInputStream(source);
            writeStreamToFile(dest, relativePath, inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
