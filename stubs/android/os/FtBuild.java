package android.os;

/**
 * Stand-in for the vendor framework's FtBuild (the device's ROM build info), which stock Android
 * lacks. The ROM version is read from the same system property the vendor ROM sets,
 * "ro.vivo.rom.version" ("rom_13.0" gives 13.0); a device without it has version 0.
 */
public class FtBuild {

    public static float getRomVersion() {
        String value = "";
        try {
            value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, "ro.vivo.rom.version", "");
        } catch (Exception e) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.substring(value.indexOf('_') + 1));
        } catch (Exception e) {
            return 0f;
        }
    }
}
