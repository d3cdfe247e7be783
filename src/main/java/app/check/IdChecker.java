/*
 * Reports whether an int version equals one of nine fixed values; every other value, negatives
 * included, gives false.
 */
package app.check;

public class IdChecker {
    public static boolean isSupportedVersion(int version) {
        return version == 1060004 || version == 1080000 || version == 1090000 ||
               version == 1100000 || version == 1110000 || version == 1120000 ||
               version == 1130000 || version == 1130001 || version == 1101000;
    }
}
