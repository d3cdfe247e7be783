/*
 * Reads device memory figures through MemInfoReader and turns them into rounded totals,
 * available-memory values, ratios and a text label, plus a decision on whether the browser may be
 * pulled up. Sizes are scaled by repeated division by the unit divisor from PhoneInfoUtils, which
 * the private constructor initialises. The available-memory queries call getTotalMemoryGb first,
 * and its readMemInfo call refreshes the reader, so the free and cached figures read afterwards
 * come from that snapshot. A per-total threshold table decides which devices report available
 * memory.
 */
package com.vivo.puresearch.client.utils;

import com.android.internal.util.MemInfoReader;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.spaceclean.PhoneInfoUtils;

import app.jaldenia.DynamicConfigHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class MemoryInfo {

    /**
     * Maps a rounded total (keys 2 to 12) to a threshold. A total outside that range has no entry,
     * which makes the available-memory methods return 0 and isLowMemDevice return true.
     */
    private Map<Integer, Integer> thresholdMap = new HashMap();
    private MemInfoReader memInfoReader = new MemInfoReader();

    /**
     * Divides by the unit divisor while the value exceeds it, at most maxSteps times, then rounds
     * up. Example with divisor D: 3.2·D² with maxSteps 3 is divided twice to 3.2 and returns 4. A
     * value at or below D is only rounded up.
     */
    private int scaleUpCeil(float value, int maxSteps) {
        int steps;
        for (steps = 0;
             value > ((float) PhoneInfoUtils.getUnitDivisor()) && steps < maxSteps;
             steps++) {

            value /= PhoneInfoUtils.getUnitDivisor();
        }
        return (int) Math.ceil(value);
    }

    /**
     * Uses the same division loop as scaleUpCeil but keeps the fraction, so
     * getAvailableMemoryFloat can report partial units.
     */
    private float scaleDown(float value, int maxSteps) {
        int steps;
        for (steps = 0;
             value > ((float) PhoneInfoUtils.getUnitDivisor()) && steps < maxSteps;
             steps++) {

            value /= PhoneInfoUtils.getUnitDivisor();
        }
        return value;
    }

    /**
     * The persisted pull_browser_process flag and the browser config's pull switch must both be
     * true. The remote canPullBrowserSwitch counts as well only when memorySize is -1 or at least
     * the rounded total: memorySize 6 on a total of 8 ignores it, while memorySize 8 on a total of
     * 6 applies it.
     */
    public boolean canPullBrowserByServer() {
        boolean switchValue = BrowserDataPersistHelper.getInstance().getBoolean(
                "pull_browser_process", true);
        boolean newSwitchValue = DynamicConfigHelper.getConfigBoolean(AppContextHolder.getContext(),
                "canPullBrowserSwitch", true);
        int newSwitchMemValue = DynamicConfigHelper.getDynamicInt(AppContextHolder.getContext(), "memorySize", -1);

        PureSearchLog.logDebug("MemInfo", "canPullBrowserByServer switch = " + switchValue
                + " | newSwitchValue = " + newSwitchValue + " | newSwitchMemValue = " + newSwitchMemValue
                + " | phoneMem = " + getTotalMemoryGb());

        if (newSwitchMemValue >= getTotalMemoryGb() || newSwitchMemValue == -1) {
            return switchValue && BrowserConfigManager.getInstance().isBrowserPullEnabled() && newSwitchValue;
        } else {
            return switchValue && BrowserConfigManager.getInstance().isBrowserPullEnabled();
        }
    }

    /**
     * Divides the result of getAvailableMemory by the rounded total, returning 0 instead of
     * dividing when the total rounds to 0.
     */
    public float getAvailableRatio() {
        return getTotalMemoryGb() == 0 ? 0 : getAvailableMemory() / (getTotalMemoryGb() * 1.0f);
    }

    /**
     * Free plus cached memory (raw entry 3 multiplied by one divisor) goes through at most two
     * divisions and is rounded up, then divided once more with truncating integer division.
     * Returns 0 when the total has no threshold or the raw info is null or has fewer than four
     * entries.
     */
    public int getAvailableMemory() {
        int totalMem = getTotalMemoryGb();
        PureSearchLog.logDebug("MemInfo", "totalMem:" + totalMem + "GB");

        Integer threshold = thresholdMap.get(totalMem);
        int availableMemory = 0;
        if (threshold != null) {
            final long freeSizeBytes = memInfoReader.getFreeSize();
            long[] rawInfo = memInfoReader.getRawInfo();
            if (rawInfo != null && rawInfo.length > 3) {
                final long cachedSizeBytes = rawInfo[3] * PhoneInfoUtils.getUnitDivisor();
                final long sizeBytes = freeSizeBytes + cachedSizeBytes; // Mem Available
                final int fc = scaleUpCeil(sizeBytes, 2);
                availableMemory = fc / PhoneInfoUtils.getUnitDivisor();
            }
        }
        return availableMemory;
    }

    /**
     * Uses the same sum as getAvailableMemory but stays in float: scaleDown keeps the fraction and
     * the last division is floating point, so partial units survive.
     */
    public float getAvailableMemoryFloat() {
        int totalMem = getTotalMemoryGb();
        PureSearchLog.logDebug("MemInfo", "totalMem:" + totalMem + "GB");

        Integer threshold = (Integer) this.thresholdMap.get(Integer.valueOf(totalMem));
        float availableMemory = 0.0f;
        if (threshold != null) {
            long freeSizeBytes = this.memInfoReader.getFreeSize();
            long[] rawInfo = this.memInfoReader.getRawInfo();
            if (rawInfo != null) {
                if (rawInfo.length > 3) {
                    availableMemory = scaleDown(rawInfo[3] * PhoneInfoUtils.getUnitDivisor() + freeSizeBytes, 2) / ((float) PhoneInfoUtils.getUnitDivisor());
                }
            }
        }
        return availableMemory;
    }

    /**
     * Works from the rounded value before the last division. Below one divisor it prints the whole
     * number with "M". Otherwise it divides once, formats to one decimal with a '.' separator
     * whatever the locale, parses that text back with a 0.0 fallback and appends "G". A total with
     * no threshold gives "0M".
     */
    public String getAvailableMemoryText() {
        int totalMem = getTotalMemoryGb();
        PureSearchLog.logDebug("MemInfo", "totalMem:" + totalMem + "GB");
        Integer threshold = thresholdMap.get(totalMem);
        int availableMemory = 0;
        if (threshold != null) {
            long freeSizeBytes = memInfoReader.getFreeSize();
            long[] rawInfo = memInfoReader.getRawInfo();
            if (rawInfo != null && rawInfo.length > 3) {
                final long cachedSizeBytes = rawInfo[3] * PhoneInfoUtils.getUnitDivisor();
                final long sizeBytes = freeSizeBytes + cachedSizeBytes; // Mem Available
                final int fc = scaleUpCeil(sizeBytes, 2);
                availableMemory = fc;
            }
        }

        if (availableMemory < PhoneInfoUtils.getUnitDivisor()) {
            return availableMemory + "M";
        } else {
            // 保留一位小数
            float availableMemoryFloat = (float) availableMemory / PhoneInfoUtils.getUnitDivisor();
            DecimalFormat format = new DecimalFormat("#.#");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            format.setDecimalFormatSymbols(dfs);

            String availableMemoryFormat = format.format(availableMemoryFloat);

            return CommonUtils.parseDoubleSafely(availableMemoryFormat, 0.0) + "G";
        }
    }


    /**
     * Rounds the total up after at most three divisions; getTotalMemoryGb computes the same value.
     */
    public int getTotalMemoryRounded() {
        memInfoReader.readMemInfo();
        return scaleUpCeil(memInfoReader.getTotalSize(), 3);
    }

    public int getTotalMemoryGb() {
        memInfoReader.readMemInfo();
        return scaleUpCeil(memInfoReader.getTotalSize(), 3);
    }

    /**
     * Share of the rounded total not counted as available; 0 when the total rounds to 0.
     */
    public float getUsedRatio() {
        return getTotalMemoryGb() == 0 ? 0 : (getTotalMemoryGb() - getAvailableMemory()) / (getTotalMemoryGb() * 1.0f);
    }

    /**
     * Returns true for rounded totals of 12 or more, for totals without a threshold and when raw
     * info is unusable. It returns false only when the available value (at most two divisions,
     * rounded up) is at or below the total's threshold; for example, a total of 6 with 1400 or
     * less available.
     */
    public boolean isLowMemDevice() {
        memInfoReader.readMemInfo();
        int totalMem = scaleUpCeil(memInfoReader.getTotalSize(), 3);
        PureSearchLog.logDebug("MemInfo", "totalMem:" + totalMem + "GB");
        Integer threshold = thresholdMap.get(totalMem);
        if (totalMem >= 12) {
            return true;
        }
        if (threshold != null) {
            long freeSizeBytes = memInfoReader.getFreeSize();
            long[] rawInfo = memInfoReader.getRawInfo();
            if (rawInfo != null && rawInfo.length > 3) {
                final long cachedSizeBytes = rawInfo[3] * PhoneInfoUtils.getUnitDivisor();
                final long sizeBytes = freeSizeBytes + cachedSizeBytes; // Mem Available
                final int fc = scaleUpCeil(sizeBytes, 2);
                PureSearchLog.logDebug("MemInfo", "availableMem:" + fc + "MB");
                return fc > threshold;
            }
        }
        return true;
    }

    private static class InstanceHolder {
        private static final MemoryInfo instance = new MemoryInfo();
    }

    public static MemoryInfo getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Thresholds rise with the total in pairs of totals. A failure in unit initialisation is
     * logged, not thrown, so the instance is still created.
     */
    private MemoryInfo() {
        thresholdMap.put(2, 750);
        thresholdMap.put(3, 750);
        thresholdMap.put(4, 1000);
        thresholdMap.put(5, 1000);
        thresholdMap.put(6, 1400);
        thresholdMap.put(7, 1400);
        thresholdMap.put(8, 2500);
        thresholdMap.put(9, 2500);
        thresholdMap.put(10, 2500);
        thresholdMap.put(11, 2500);
        thresholdMap.put(12, 2500);
        try {
            PhoneInfoUtils.initUnit(PureSearchContext.getAppContext());
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("MemInfo", "MemInfo Error", e);
        }
    }

}
