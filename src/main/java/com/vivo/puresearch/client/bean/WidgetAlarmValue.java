/*
 * A mutable state record for one widget: its id, position and size, the hot-word text, size and
 * switch, the font scale, night mode, a bitmap and a byte array, timing values and several rule
 * results. Every field is private and is reached through a plain getter and setter, with no checks
 * or derived values. The constructor starts four fields at -1 or "-1" instead of the Java
 * defaults.
 */
package com.vivo.puresearch.client.bean;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class WidgetAlarmValue {
	/**
	 * String codes for the hot-word display state; the default code "-1" is also the text that the
	 * constructor puts in hotWord.
	 */
	public static final String HOT_WORD_TYPE_DEFAULT = "-1";
    public static final String HOT_WORD_TYPE_HIDE = "0";
    public static final String HOT_WORD_TYPE_SHOW = "1";


    private boolean needRefresh;

	private int widgetId;
	private int widgetX;
	private int widgetY;
	private int widgetWidth;
	private int widgetHeight;
	private float hotWordSize;
	private float systemFontScale;
	private boolean hotWordSwitch;
	private String hotWord;
	/**
	 * Kept as ints, not booleans, so the -1 set in the constructor stays distinct from any value a
	 * setter stores; the matching getters named with "is" return this int.
	 */
	private int isHideRightScanItem;
	private int isHideRightJoviItem;
	/**
	 * Holds only a reference to the Bitmap; this class does not copy or recycle it.
	 */
	private Bitmap rootBitmap;

	private boolean isNightMode;
	private String lastReportDesktopPicTime;
	/**
	 * The setter and getter store and return the same array reference, so a later write to the
	 * array by any holder is seen by all holders.
	 */
	private byte[] widgetByteArray;
	private long lastGenerateTime;


	private int clarityStandard;
	private int bigFonRuleResult;
	private String hotWordRuleResult;

	/**
	 * clarityStandard, hotWord and the two hide flags start at -1 or "-1"; every other field keeps
	 * its Java default of zero, false or null.
	 */
	public WidgetAlarmValue() {
		clarityStandard = -1;
		hotWord = "-1";
		isHideRightScanItem = -1;
		isHideRightJoviItem = -1;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(final boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	public int getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(final int widgetId) {
		this.widgetId = widgetId;
	}

	public float getHotWordSize() {
		return hotWordSize;
	}

	public void setHotWordSize(final float hotWordSize) {
		this.hotWordSize = hotWordSize;
	}

	public float getSystemFontScale() {
		return systemFontScale;
	}

	public void setSystemFontScale(final float systemFontScale) {
		this.systemFontScale = systemFontScale;
	}

	public boolean isHotWordSwitch() {
		return hotWordSwitch;
	}

	public void setHotWordSwitch(final boolean hotWordSwitch) {
		this.hotWordSwitch = hotWordSwitch;
	}

	public String getHotWord() {
		return hotWord;
	}

	public void setHotWord(final String hotWord) {
		this.hotWord = hotWord;
	}

	public Bitmap getRootBitmap() {
		return rootBitmap;
	}

	public void setRootBitmap(final Bitmap rootBitmap) {
		this.rootBitmap = rootBitmap;
	}

	public boolean isNightMode() {
		return isNightMode;
	}

	public void setNightMode(final boolean nightMode) {
		isNightMode = nightMode;
	}

	public byte[] getWidgetByteArray() {
		return widgetByteArray;
	}

	public void setWidgetByteArray(final byte[] widgetByteArray) {
		this.widgetByteArray = widgetByteArray;
	}

	public long getLastGenerateTime() {
		return lastGenerateTime;
	}

	public void setLastGenerateTime(final long lastGenerateTime) {
		this.lastGenerateTime = lastGenerateTime;
	}

	public int getWidgetX() {
		return widgetX;
	}

	public void setWidgetX(final int widgetX) {
		this.widgetX = widgetX;
	}

	public int getWidgetY() {
		return widgetY;
	}

	public void setWidgetY(final int widgetY) {
		this.widgetY = widgetY;
	}

	public int getWidgetWidth() {
		return widgetWidth;
	}

	public void setWidgetWidth(final int widgetWidth) {
		this.widgetWidth = widgetWidth;
	}

	public int getWidgetHeight() {
		return widgetHeight;
	}

	public void setWidgetHeight(final int widgetHeight) {
		this.widgetHeight = widgetHeight;
	}

	public String getLastReportDesktopPicTime() {
		return lastReportDesktopPicTime;
	}

	public void setLastReportDesktopPicTime(final String lastReportDesktopPicTime) {
		this.lastReportDesktopPicTime = lastReportDesktopPicTime;
	}

	/**
	 * Returns the int flag, not a boolean; -1 is the value the constructor starts it at.
	 */
	public int isHideRightScanItem() {
		return isHideRightScanItem;
	}

	public void setHideRightScanItem(final int hideRightScanItem) {
		isHideRightScanItem = hideRightScanItem;
	}

	public int isHideRightJoviItem() {
		return isHideRightJoviItem;
	}

	public void setHideRightJoviItem(final int hideRightJoviItem) {
		isHideRightJoviItem = hideRightJoviItem;
	}

	public int getClarityStandard() {
		return clarityStandard;
	}

	public void setClarityStandard(final int clarityStandard) {
		this.clarityStandard = clarityStandard;
	}

	public int getBigFonRuleResult() {
		return bigFonRuleResult;
	}

	public void setBigFonRuleResult(final int bigFonRuleResult) {
		this.bigFonRuleResult = bigFonRuleResult;
	}

	public String getHotWordRuleResult() {
		return hotWordRuleResult;
	}

	public void setHotWordRuleResult(final String hotWordRuleResult) {
		this.hotWordRuleResult = hotWordRuleResult;
	}


	@Override
	public String toString() {
		// Leaves out rootBitmap, isNightMode, lastGenerateTime, clarityStandard, bigFonRuleResult
		// and hotWordRuleResult; widgetByteArray prints as the array's type and identity hash, not
		// its bytes.
		return "WidgetAlarmValue{"
				+ "needRefresh=" + needRefresh
				+ ", widgetId=" + widgetId
				+ ", widgetX=" + widgetX
				+ ", widgetY=" + widgetY
				+ ", widgetWidth=" + widgetWidth
				+ ", widgetHeight=" + widgetHeight
				+ ", hotWordSize=" + hotWordSize
				+ ", systemFontScale=" + systemFontScale
				+ ", hotWordSwitch=" + hotWordSwitch
				+ ", hotWord='" + hotWord + '\''
				+ ", isHideRightScanItem=" + isHideRightScanItem
				+ ", isHideRightJoviItem=" + isHideRightJoviItem
				+ ", lastReportDesktopPicTime=" + lastReportDesktopPicTime
				+ ", widgetByteArray=" + widgetByteArray
				+ '}';
	}

	/**
	 * Returns false for null and otherwise defers to Object.equals, so two instances are equal
	 * only when they are the same object; hashCode stays Object's, which agrees with that.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		return super.equals(obj);
	}
}
