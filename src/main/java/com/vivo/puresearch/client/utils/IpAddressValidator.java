/*
 * Validates textual IPv4 and IPv6 addresses through one shared instance, created when the holder
 * class is first loaded. IPv4 relies on the four captured groups of a dotted-quad regex, then
 * range-checks each octet and rejects leading zeros. IPv6 splits on colons, normalises the pieces
 * a single '::' produces, and counts 16-bit groups, letting a final dotted IPv4 piece count as
 * two. isValidIp accepts either form.
 */
package com.vivo.puresearch.client.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IpAddressValidator implements Serializable {

    /**
     * Regex with four capture groups, one per octet, each one to three digits.
     */
    private final RegexHelper ipv4Matcher;

    private IpAddressValidator() {
        this.ipv4Matcher = new RegexHelper("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
    }

    public static IpAddressValidator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isValidIpv6(String address) {
        String[] groups;
        int i = 0;
        boolean hasDoubleColon = address.contains("::");
        // More than one '::' is rejected. A single colon at either end is also rejected, while
        // '::' at either end is allowed.
        if (hasDoubleColon && address.indexOf("::") != address.lastIndexOf("::")) {
            return false;
        }
        if ((address.startsWith(":") && !address.startsWith("::")) || (address.endsWith(":") && !address.endsWith("::"))) {
            return false;
        }
        // String.split drops trailing empty strings, so '1::' yields [1] and a blank is added
        // back. A leading '::' yields two leading blanks, and one is removed; for example '::1'
        // splits to ['', '', '1'] and becomes ['', '1'].
        String[] parts = address.split(":");
        if (hasDoubleColon) {
            List arrayList = new ArrayList(Arrays.asList(parts));
            if (address.endsWith("::")) {
                arrayList.add("");
            } else if (address.startsWith("::") && !arrayList.isEmpty()) {
                arrayList.remove(0);
            }
            groups = (String[]) arrayList.toArray(new String[arrayList.size()]);
        } else {
            groups = parts;
        }
        // More than eight pieces cannot fit, whatever they contain.
        if (groups.length > 8) {
            return false;
        }
        int groupCount = 0;
        int emptyRun = 0;
        while (i < groups.length) {
            String group = groups[i];
            // An empty piece stands for the '::' gap and counts as one group. Two empty pieces in
            // a row fail.
            if (group.length() == 0) {
                emptyRun++;
                if (emptyRun > 1) {
                    return false;
                }
                groupCount++;
            } else if (i != groups.length - 1 || !group.contains(".")) {
                emptyRun = 0;
                if (group.length() > 4) {
                    return false;
                }
                try {
                    int parseInt = Integer.parseInt(group, 16);
                    if (parseInt < 0 || parseInt > 65535) {
                        return false;
                    }
                    groupCount++;
                } catch (NumberFormatException e) {
                    return false;
                }
            } else if (isValidIpv4(group)) {
                // an embedded IPv4 tail counts as two groups
                emptyRun = 0;
                groupCount += 2;
            } else {
                return false;
            }
            i++;
        }
        // Without '::' exactly eight groups are required, while with it fewer are accepted,
        // because the gap covers the rest. For example '2001:db8::1' gives 2001, db8, empty and 1,
        // a count of 4, and is accepted.
        if (groupCount > 8 || (groupCount < 8 && !hasDoubleColon)) {
            return false;
        }
        return true;
    }

    public boolean isValidIpv4(String address) {
        String[] matchGroups = this.ipv4Matcher.matchGroups(address);
        if (matchGroups == null) {
            return false;
        }
        int length = matchGroups.length;
        for (int i = 0; i < length; i++) {
            String octet = matchGroups[i];
            if (octet == null || octet.length() == 0) {
                return false;
            }
            try {
                if (Integer.parseInt(octet) <= 255) {
                    if (octet.length() > 1 && octet.startsWith("0")) {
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

    public boolean isValidIp(String address) {
        return isValidIpv4(address) || isValidIpv6(address);
    }

    private static class SingletonHolder {
        private static final IpAddressValidator INSTANCE = new IpAddressValidator();
    }
}
