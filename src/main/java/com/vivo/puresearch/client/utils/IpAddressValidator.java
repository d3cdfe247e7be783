package com.vivo.puresearch.client.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stateless validator shared through a lazily built holder singleton. The IPv4 pattern is built
 * once, in the private constructor.
 */
public class IpAddressValidator implements Serializable {

    private final RegexHelper ipv4Matcher;

    private IpAddressValidator() {
        this.ipv4Matcher = new RegexHelper("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
    }

    public static IpAddressValidator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isValidIpv6(String str) {
        String[] split;
        int i = 0;
        boolean contains = str.contains("::");
        // More than one "::" would leave the position of the zero run ambiguous, so such input is
        // rejected.
        if (contains && str.indexOf("::") != str.lastIndexOf("::")) {
            return false;
        }
        // A single leading or trailing colon that is not part of "::" would leave a dangling empty
        // group.
        if ((str.startsWith(":") && !str.startsWith("::")) || (str.endsWith(":") && !str.endsWith("::"))) {
            return false;
        }
        String[] split2 = str.split(":");
        if (contains) {
            List arrayList = new ArrayList(Arrays.asList(split2));
            // String.split drops trailing empty strings, so "1::" loses the empty entry for "::".
            // One is added back so the run is still counted.
            if (str.endsWith("::")) {
                arrayList.add("");
            } else if (str.startsWith("::") && !arrayList.isEmpty()) {
                arrayList.remove(0);
            }
            split = (String[]) arrayList.toArray(new String[arrayList.size()]);
        } else {
            split = split2;
        }
        if (split.length > 8) {
            return false;
        }
        int i2 = 0;
        int i3 = 0;
        while (i < split.length) {
            String str2 = split[i];
            // An empty entry stands for the "::" run. Two adjacent empties mean a malformed run.
            if (str2.length() == 0) {
                i3++;
                if (i3 > 1) {
                    return false;
                }
                i2++;
            } else if (i != split.length - 1 || !str2.contains(".")) {
                i3 = 0;
                // Four hex digits cap a group at 0xFFFF.
                if (str2.length() > 4) {
                    return false;
                }
                try {
                    int parseInt = Integer.parseInt(str2, 16);
                    if (parseInt < 0 || parseInt > 65535) {
                        return false;
                    }
                    i2++;
                } catch (NumberFormatException e) {
                    return false;
                }
            } else if (isValidIpv4(str2)) {
                // an embedded IPv4 tail counts as two groups
                i3 = 0;
                i2 += 2;
            } else {
                return false;
            }
            i++;
        }
        // Without "::" all 8 groups must be present. With it, fewer are allowed. For example,
        // "fe80::1" counts 3.
        if (i2 > 8 || (i2 < 8 && !contains)) {
            return false;
        }
        return true;
    }

    public boolean isValidIpv4(String str) {
        String[] matchGroups = this.ipv4Matcher.matchGroups(str);
        if (matchGroups == null) {
            return false;
        }
        int length = matchGroups.length;
        for (int i = 0; i < length; i++) {
            String str2 = matchGroups[i];
            if (str2 == null || str2.length() == 0) {
                return false;
            }
            try {
                if (Integer.parseInt(str2) <= 255) {
                    if (str2.length() > 1 && str2.startsWith("0")) {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    public boolean isValidIp(String str) {
        return isValidIpv4(str) || isValidIpv6(str);
    }

    private static class SingletonHolder {
        private static final IpAddressValidator INSTANCE = new IpAddressValidator();
    }
}
