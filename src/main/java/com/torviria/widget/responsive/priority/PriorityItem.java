/*
 * Holds one child's sizing constraints and the size computed for it. The constraints are hug and
 * compression priorities, a min..max range, an optional fixed divider and a lookup key; layout
 * delegates write the value and type back through setValue. Setters return this so constraints can
 * be chained.
 */
package com.torviria.widget.responsive.priority;

import android.text.TextUtils;

/**
 * @Description : 优先级参数封装
 * @PackageName : com.torviria.widget.responsive.priority
 */
public class PriorityItem {
    /**
     * Priorities start at 0, outside the 1..10000 range that isValid accepts, so both must be set
     * before the item can take part in layout.
     */
    private int hug = 0;
    private int compression = 0;
    private float value;
    private int type;
    /**
     * With min and max at 0 the item is also invalid until a positive range is set.
     */
    private float min = 0;
    private float max = 0;
    /**
     * Delegates read 65536.0F as no divider; only smaller values count as set.
     */
    private float divider = 65536.0F;
    /**
     * Defaults to a key built from this object's hashCode. VLayoutConstraint replaces it with the
     * child view's key so that findItem can match views to items.
     */
    private String key = "k_" + hashCode();

    public int getCompression() {
        return compression;
    }

    /**
     * 定义窗口压缩的优先级
     * @param compression
     * @return
     */
    public PriorityItem setCompression(int compression) {
        this.compression = compression;
        return this;
    }

    public float getDivider() {
        return divider;
    }

    /**
     * 定义一个窗口的值，用于抗压的时候，对应的值不应该再被挤压了
     * @param divider
     * @return
     */
    public PriorityItem setDivider(float divider) {
        this.divider = divider;
        return this;
    }

    public int getHug() {
        return hug;
    }

    /**
     * 定义窗口延伸的优先级
     * @param hug
     * @return
     */
    public PriorityItem setHug(int hug) {
        this.hug = hug;
        return this;
    }

    public String getKey() {
        return key;
    }

    public float getMax() {
        return max;
    }

    /**
     * 设置窗口的最大宽度，类似 android:maxWidth=""
     * @param max
     * @return
     */
    public PriorityItem setMax(float max) {
        this.max = max;
        return this;
    }

    public float getMin() {
        return min;
    }

    /**
     * 设置窗口的最小宽度，类似 android:minWidth=""
     * @param min
     * @return
     */
    public PriorityItem setMin(float min) {
        this.min = min;
        return this;
    }

    public PriorityItem setKey(String key) {
        this.key = key;
        return this;
    }

    public float getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    /**
     * 设置窗口的绝对值，类似 android:width="" 这种
     * @param value
     * @param type 计算该值时所用的约束类型
     */
    public PriorityItem setValue(float value, int type) {
        // type records which rule produced the value: 1 for extrude, 2 for compress, 3 for
        // stretch, or the type passed in by proportional branches. calculateItems reuses it when
        // the total is unchanged.
        this.type = type;
        this.value = value;
        return this;
    }

    /**
     * Copies every field, including the computed value, type and key, so the copy is found under
     * the same key.
     */
    public void copyFrom(PriorityItem item) {
        this.hug = item.getHug();
        this.compression = item.getCompression();
        this.min = item.getMin();
        this.max = item.getMax();
        this.divider = item.getDivider();
        this.value = item.getValue();
        this.type = item.getType();
        this.key = item.getKey();
    }

    public boolean isValid() {
        // An item is valid only if both priorities are in 1..10000, the key is non-empty, and 0 <
        // min <= max.
        if(getHug() > 10000 || getHug() < 1 || getCompression() > 10000 || getCompression() < 1) return false;
        if(TextUtils.isEmpty(key)) return false;
        if(getMin() <= 0 || getMax() <= 0 || getMax() < getMin()) return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("hug= ").append(hug);
        sb.append(", com= ").append(compression);
        sb.append(", min= ").append(min);
        sb.append(", max= ").append(max);
        sb.append(", dv= ").append(divider);
        sb.append(", v= ").append(value);
        sb.append(", t= ").append(type);
        sb.append(", k= ").append(key);
        sb.append('}');
        String result = sb.toString();
        sb.setLength(0);
        return result;
    }
}
