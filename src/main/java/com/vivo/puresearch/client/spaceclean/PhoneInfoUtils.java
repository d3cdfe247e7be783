/*
 * Reports device storage figures for the space-clean feature: free bytes, a rounded total size,
 * used and free proportions, and short display strings. Byte counts come from getAvailableSpace
 * and getTotalSpace. The GB and string helpers divide those counts by unitDivisor squared or
 * cubed, so each helper first calls initUnit, which picks 1000 or 1024 once and keeps it in shared
 * static state. Free space is read only after haveStoragePermission succeeds; without permission
 * it reads as zero, which pushes getUsedSpaceProportion to 1. Every public calculation catches its
 * own exceptions and falls back to 0, an empty string or 1.
 */
package com.vivo.puresearch.client.spaceclean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import function.icon.PuresearchConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;

public final class PhoneInfoUtils {
    /**
     * Read once when the class loads; if the platform query throws IllegalArgumentException, the
     * flag falls back to true.
     */
    public static boolean isExternalStorageEmulated;
    /**
     * Stays zero until initUnit runs, then holds 1000 or 1024 for the rest of the process; callers
     * treat zero as unknown and return their empty result.
     */
    private static int unitDivisor;
    /**
     * Null until first checked; only a true result is reused, so a false result is checked again
     * on the next call.
     */
    private static Boolean storagePermissionCache;

    static {
        try {
            isExternalStorageEmulated = Environment.isExternalStorageEmulated();
        } catch (IllegalArgumentException illegalArgumentException) {
            PureSearchLog.logError("PhoneInfoUtils", "static initializer: " + illegalArgumentException.getMessage());
            isExternalStorageEmulated = true;
        }
    }

    public static boolean checkStoragePermission(Context context) {
        if (context == null) {
            PureSearchLog.logError("PhoneInfoUtils", "checkStoragePermissionForAndroid11: context is null");
            return false;
        }
        // Below Android 11 (R) the method reports false. From R on it calls
        // Environment.isExternalStorageManager through reflection, and any failure of that lookup
        // or call is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean stringPermission;
            try {
                Method checkPermission = Environment.class.getDeclaredMethod("isExternalStorageManager");
                Boolean permission = (Boolean) checkPermission.invoke(null);
                stringPermission = permission;
            } catch (Exception e) {
                stringPermission = true;
                PureSearchLog.logErrorWithException("PhoneInfoUtils", "checkStoragePermissionForAndroid11: ", e);
            }
            return stringPermission;
        }
        return false;
    }

    /**
     * Returns 0 without permission. When the external storage state is "mounted", it multiplies
     * the available block count by the block size of the external storage directory; for example,
     * 1,000,000 free blocks of 4096 bytes give 4,096,000,000. Otherwise it falls back to the free
     * bytes of the data directory.
     */
    public static long getAvailableSpace() {
        if (!PhoneInfoUtils.haveStoragePermission()) {
            PureSearchLog.logDebug("PhoneInfoUtils", "getAvailableSpace: have no StoragePermission：");
            return 0;
        }
        try {
            String state = Environment.getExternalStorageState();
            PureSearchLog.logDebug("PhoneInfoUtils", "getAvailableSpace state: " + state);
            if ("mounted".equals(state)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                StatFs stat = new StatFs(path);
                return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                PureSearchLog.logDebug("PhoneInfoUtils", "getAvailableSpace: ");
                File file = Environment.getDataDirectory();
                return file != null ? file.getFreeSpace() : 0;

            }
        } catch (Exception exception) {
            PureSearchLog.logErrorWithException("PhoneInfoUtils", "getAvailableSpace: ", exception);
            return 0;
        }
    }

    public static float getFreeSpaceGB() {
        long l = 0L;
        try {
            PhoneInfoUtils.initUnit(PureSearchContext.getAppContext());
            if (unitDivisor == 0) {
                return 0;
            } else {
                l = getAvailableSpace();
                // Divisor cubed gives bytes per gigabyte: with 1000, 4,096,000,000 bytes becomes
                // 4.096, and with 1024 it is about 3.81.
                return (float) l / (unitDivisor * unitDivisor * unitDivisor * 1.0f);
            }
        } catch (Exception exception) {
            PureSearchLog.logDebugWithThrowable("PhoneInfoUtils", "getFreeSpaceGB error", exception);
            return 0;
        }
    }

    public static float getFreeSpaceProportion() {
        return 1 - getUsedSpaceProportion();
    }

    public static String getFreeSpaceStr() {
        try {
            PhoneInfoUtils.initUnit(PureSearchContext.getAppContext());
            if (unitDivisor == 0) {
                return "";
            }
            long availableSpace = getAvailableSpace();
            // Below one gigabyte the value is rounded to whole megabytes, so 500,000,000 bytes
            // with divisor 1000 gives "500M". The cast to long keeps the comparison in long
            // arithmetic.
            if (availableSpace < (long) unitDivisor * unitDivisor * unitDivisor) {
                int i = (int) Math.round(availableSpace / (unitDivisor * unitDivisor * 1.0));
                return i + "M";
            } else {
                DecimalFormat format = new DecimalFormat("#.#");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                // A fixed '.' separator keeps the formatted text parseable by Double.parseDouble
                // whatever the default locale is.
                symbols.setDecimalSeparator('.');
                format.setDecimalFormatSymbols(symbols);
                double result = availableSpace / (unitDivisor * unitDivisor * unitDivisor * 1.0);
                // Formatting and then reparsing leaves at most one decimal. For example,
                // 12,345,678,901 bytes with divisor 1000 gives 12.345..., which formats as "12.3"
                // and returns "12.3G". An exact 12 prints as "12.0G" because a double is
                // concatenated.
                result = Double.parseDouble(format.format(result));
                return result + "G";
            }
        } catch (Exception exception) {
            PureSearchLog.logDebugWithThrowable("PhoneInfoUtils", "getFreeSpaceStr error", exception);
            return "";
        }
    }

    /**
     * Uses the default locale's percent format with half-up rounding and no decimals, so 0.456
     * becomes 46 percent in that locale's style; an exception yields "".
     */
    public static String formatUsedPercent(float percent) {
        try {
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            numberFormat.setMaximumFractionDigits(0);
            return numberFormat.format(percent);
        } catch (Exception exception) {
            PureSearchLog.logDebugWithThrowable("PhoneInfoUtils", "getUsedSpaceProportion error", exception);
            return "";
        }
    }

    public static long getTotalSpace() {
        try {
            String totalSpaceStr = Environment.getExternalStorageState();
            long totalSize = 0L;
            if ("mounted".equals(totalSpaceStr)) {
                File file = Environment.getDataDirectory();
                StatFs stat = new StatFs(file.getPath());
                // The data directory's byte total is rounded up to the next power of two, and that
                // power is then scaled so that 2^30 counts as 10^9. For example, 120,000,000,000
                // bytes has a log2 of about 36.8, whose ceiling is 37, giving 2^7 × 10^9 =
                // 128,000,000,000. This runs only when external storage is mounted; otherwise 0 is
                // returned.
                double A = Math.ceil(Math.log((double) stat.getTotalBytes()) / Math.log(2.0));
                totalSize = (long) (Math.pow(2, A - 30) * Math.pow(10, 9));
                PureSearchLog.logDebug("PhoneInfoUtils", "getTotalSpace: totalSize:" + totalSize);
            } else {
                PureSearchLog.logDebug("PhoneInfoUtils", "getTotalSpace: media not mounted!");
            }
            return totalSize;
        } catch (Exception exception) {
            PureSearchLog.logDebugWithThrowable("PhoneInfoUtils", "getTotalSpace error", exception);
            return 0;
        }
    }

    public static int getTotalSpaceGB() {
        try {
            PhoneInfoUtils.initUnit(PureSearchContext.getAppContext());
            float num;
            if (unitDivisor == 0) {
                return 0;
            } else {
                // With divisor 1000, 128,000,000,000 gives 128; with 1024 it gives about 119.2,
                // which rounds to 119.
                num = (float) getTotalSpace() / (unitDivisor * unitDivisor * unitDivisor * 1.0f);
                return Math.round(num);
            }
        } catch (Exception exception) {
            PureSearchLog.logDebugWithThrowable("PhoneInfoUtils", "getTotalSpaceGB error", exception);
            return 0;
        }
    }

    public static int getUnitDivisor() {
        return unitDivisor;
    }

    /**
     * Compares the rounded total from getTotalSpace with getAvailableSpace; a total of 0 or less,
     * or any exception, yields 1. For example, a total of 128e9 with 32e9 available gives 0.75,
     * and getFreeSpaceProportion then gives 0.25.
     */
    public static float getUsedSpaceProportion() {
        try {
            float usedProportion = 1f;
            long totalSize = getTotalSpace();
            if (totalSize <= 0) {
                return usedProportion;
            }
            long availableSize = getAvailableSpace();
            long usedSize = totalSize - availableSize;
            float result = (float) (usedSize * 1.0 / totalSize);
            return result;
        } catch (Exception exception) {
            PureSearchLog.logDebugWithThrowable("PhoneInfoUtils", "getUsedSpaceProportion error", exception);
            return (float) 1.0;
        }
    }

    private static boolean haveStoragePermission() {
        if (storagePermissionCache == null || !storagePermissionCache) {
            storagePermissionCache = checkStoragePermission(PureSearchContext.getAppContext());
        }
        PureSearchLog.logDebug("PhoneInfoUtils", "haveStoragePermission: " + storagePermissionCache);
        return storagePermissionCache;
    }

    /**
     * Returns at once if a divisor is already set. On API 28 or later with a ROM version of 9 or
     * more, the divisor is 1000. Otherwise it is 1000 only when the settings package resolves at
     * least one activity for the named intent action, and 1024 in every other case. That includes
     * a failed query or a null context, whose NullPointerException lands in the outer catch.
     */
    public static void initUnit(Context context) {
        if (unitDivisor != 0) {
            return;
        }
        try {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && isAndroid9OrLater()) {
                unitDivisor = 1000;
            } else {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    Intent intent = new Intent("com.vivo.settings.INTERNAL_STORAGE_SETTINGS_THOUSAND");
                    intent.setPackage("com.android.settings");
                    try {
                        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                        if (null != list && !list.isEmpty()) {
                            unitDivisor = 1000;
                        } else {
                            unitDivisor = 1024;
                        }
                    } catch (Exception exception) {
                        PureSearchLog.logError("PhoneInfoUtils", "onCreate: " + exception.getMessage());
                        unitDivisor = 1024;
                    }
                } else {
                    unitDivisor = 1024;
                }
            }
        } catch (Exception exception) {
            PureSearchLog.logError("PhoneInfoUtils", "initUnit: " + exception.getMessage());
            unitDivisor = 1024;
        }
    }

    /**
     * Compares the ROM version reported by PuresearchConfig, not the Android API level.
     */
    public static boolean isAndroid9OrLater() {
        return PuresearchConfig.getRomVersion() >= 9.0f;
    }
}
