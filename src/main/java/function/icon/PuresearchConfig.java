/*
 * Caches device ROM details, read once in the private constructor of a lazily created singleton:
 * two system properties as strings and a numeric ROM version. The version checks compare that
 * cached number against fixed thresholds. getRomVersionString prefers text from the ROM property
 * and falls back to the number.
 */
package function.icon;

import android.os.FtBuild;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ReflectUtils;
import app.util.CommonUtils;

public class PuresearchConfig {
    private static final String TAG = "PuresearchConfig";
    private float mRomVersionNumber;
    private String romVersion;
    private String seriesVersion;

    private static class SingletonHolder {
        private static final PuresearchConfig instance = new PuresearchConfig();
    }

    public static PuresearchConfig getInstance() {
        return SingletonHolder.instance;
    }

    public static float getRomVersion() {
        // Reads FtBuild on every call, a different source from the cached number used by the
        // instance checks.
        return FtBuild.getRomVersion();
    }

    public boolean isOs13OrLater() {
        return this.mRomVersionNumber >= 13.0f;
    }

    public boolean isOs13_5OrLater() {
        // The float is widened to double. Since 13.5 is exact in both, this matches
        // isRom13_5OrLater.
        return this.mRomVersionNumber >= 13.5d;
    }

    public boolean isRom14OrLater() {
        return this.mRomVersionNumber >= 14.0f;
    }

    public boolean isRom12OrLater() {
        return this.mRomVersionNumber >= 12.0f;
    }

    public boolean isRom13OrLater() {
        return this.mRomVersionNumber >= 13.0f;
    }

    public boolean isRom12Or13() {
        float f = this.mRomVersionNumber;
        // Uses exact equality: 12.0 or 13.0 match, while 12.5 or 13.5 return false.
        return f == 12.0f || f == 13.0f;
    }

    public boolean isRom13_5OrLater() {
        return this.mRomVersionNumber >= 13.5f;
    }

    // Uses the part after the first "_" of a "rom_" property value, else the numeric ROM version.
    public String getRomVersionString() {
        if (!TextUtils.isEmpty(this.romVersion) && this.romVersion.contains("rom_")) {
            String[] parts = this.romVersion.split("_");
            if (parts.length > 1) {
                // Example: "rom_14.0" splits into ["rom", "14.0"] and returns "14.0". "rom_14_1"
                // returns "14", only the second segment.
                return parts[1];
            }
        }
        // The "unknown" default has no "rom_", so it falls back here and gives text such as
        // "13.0".
        return String.valueOf(this.mRomVersionNumber);
    }

    private PuresearchConfig() {
        this.romVersion = ReflectUtils.getSystemPropertyOrDefault("ro.vivo.rom.version", "unknown");
        this.seriesVersion = ReflectUtils.getSystemPropertyOrDefault("ro.vivo.product.series", "unknown");
        this.mRomVersionNumber = CommonUtils.getRomVersion();
        PureSearchLog.logDebug(TAG, "mRomVersion: " + this.romVersion + ", mSeriesVersion: " + this.seriesVersion + ", mRomVer: " + this.mRomVersionNumber);
    }
}
