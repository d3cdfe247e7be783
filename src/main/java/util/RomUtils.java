package util;

/**
 * The name some callers use for the ROM helpers of app.util.CommonUtils.
 */
public class RomUtils extends app.util.CommonUtils {
}
