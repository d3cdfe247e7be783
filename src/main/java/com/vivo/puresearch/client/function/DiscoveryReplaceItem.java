/*
 * Gson-mapped record for one replacement strategy: its id, its name, the threshold for showing a
 * guide, its show count and a shown flag, each bound to the JSON key given in its SerializedName.
 * @Keep stops code shrinking from removing or renaming the class and its fields, which the
 * reflective mapping needs. Equality and the hash code use only the id.
 */
package com.vivo.puresearch.client.function;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 替换策略条目
 */
@Keep
public class DiscoveryReplaceItem {

    /**
     * 策略id
     */
    @SerializedName("id")
    private long id;

    /**
     * 策略对应的名字
     */
    @SerializedName("name")
    private String strategyName;

    /**
     * 触发引导展示的阈值
     */
    @SerializedName("guideThreshold")
    private int guideThreshold;

    /**
     * 已展示次数
     */
    @SerializedName("showCount")
    private int showCount;

    /**
     * 是否已展示
     */
    @SerializedName("isShown")
    private boolean isShown;

    /**
     * 获取是否已展示
     */
    public boolean isShown() {
        return isShown;
    }

    /**
     * 设置是否已展示
     */

    public void setShown(boolean shown) {
        isShown = shown;
    }

    /**
     * 获取策略ID
     */

    public long getId() {
        return id;
    }

    /**
     * 设置策略ID
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 获取策略名称
     */
    public String getStrategyName() {
        return strategyName;
    }

    /**
     * 设置策略名称
     */
    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    /**
     * 获取触发引导展示的阈值
     */

    public int getGuideThreshold() {
        return guideThreshold;
    }

    /**
     * 设置触发引导展示的阈值
     */
    public void setGuideThreshold(int guideThreshold) {
        this.guideThreshold = guideThreshold;
    }

    /**
     * 获取已展示次数
     */

    public int getShowCount() {
        return showCount;
    }

    /**
     * 设置已展示次数
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    @Override
    public String toString() {
        return "DiscoveryReplaceItem{"
            + "id=" + id
            + ", strategyName='" + strategyName + '\''
            + ", guideThreshold=" + guideThreshold
            + ", showCount=" + showCount
            + ", isShown=" + isShown
            + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DiscoveryReplaceItem that = (DiscoveryReplaceItem) o;
        // Two items with the same id are equal even when their counts, names or flags differ, so
        // collection lookups find an entry by id whatever its progress fields hold.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which matches equals; Objects.hash boxes it into a one-element
        // array.
        return Objects.hash(id);
    }
}
