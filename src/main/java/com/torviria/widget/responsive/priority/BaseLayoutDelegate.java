/*
 * Splits one total size between two PriorityItem copies, using one of three rules: extrude grows
 * items by hug priority, compress shrinks them by compression priority, and stretch keeps fixed
 * divider values. calculate passes the owned pair to calculateItems. calculateItems picks a rule
 * from the layoutChanged flag and from how the total compares with the current values. applyLayout
 * then sends a total below the summed minimums to applyMin and a total above the summed maximums
 * to applyMax, which subclasses implement; every other total goes to applyByType. Each rule writes
 * the new sizes back through setValue and tags them with its type.
 */
package com.torviria.widget.responsive.priority;

import android.text.TextUtils;

import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.LogUtils2;

import java.util.ArrayList;

/**
 * @Description : 归一化两个元素执行约束的实现者
 * @PackageName : com.torviria.widget.responsive.priority
 */
abstract public class BaseLayoutDelegate implements PriorityAdjuster, AutoLayout {
    /**
     * Read once when the class loads; only the property value "1" turns on the debug logging used
     * throughout.
     */
    public static boolean debug = "1".equals(DeviceUtils2.getSystemProperty("com.torviria.debug.priority", "0"));
    /**
     * Starts true so the first calculateItems call takes the initial path. calculateItems clears
     * it before checking the items, so even an invalid first call uses it up.
     */
    private boolean layoutChanged = true;
    /**
     * This is the owned pair that calculate works on. setItems copies field values into these
     * objects rather than keeping the caller's items, and findItem returns them so results can be
     * read.
     */
    private PriorityItem itemOne = new PriorityItem();//一般用于 左、   上
    private PriorityItem itemTwo = new PriorityItem();//一般用于 右、下

    @Override
    public void setItems(ArrayList<PriorityItem> items) {
        // A list with fewer than two entries leaves the current pair unchanged; entries after the
        // second are ignored.
        if (items == null || items.size() < 2) return;
        getItemOne().copyFrom(items.get(0));
        getItemTwo().copyFrom(items.get(1));
    }

    @Override
    public PriorityItem findItem(String key) {
        // itemOne is checked first, so if both items share a key the first one is returned. An
        // empty key or no match yields null.
        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.equals(key, getItemOne().getKey())) {
                return getItemOne();
            } else if (TextUtils.equals(key, getItemTwo().getKey())) {
                return getItemTwo();
            }
        }
        return null;
    }

    @Override
    public boolean calculate(float sumValue) {
        return calculateItems(sumValue, getItemOne(), getItemTwo());
    }


    /**
     * 压缩: 按 compression 优先级分配两项的值
     *
     * @param sumValue
     * @param itemOne
     * @param itemTwo
     */
    public void compress(float sumValue, PriorityItem itemOne, PriorityItem itemTwo) {
        if (isValid(sumValue, itemOne, itemTwo)) {
            // overSum is the space left above both minimums; for example, a total of 300 with
            // minimums 100 and 150 gives 50.
            float overSum = 0;
            overSum = sumValue - itemOne.getMin() - itemTwo.getMin();
            // pickHigherCompression uses a strict comparison, so on equal compression itemTwo
            // counts as the higher one.
            PriorityItem highPriorityValue = pickHigherCompression(itemOne, itemTwo);
            PriorityItem lowPriorityValue = highPriorityValue == itemOne ? itemTwo : itemOne;
            // If either current value lies outside its own min..max range, the old values are
            // dropped and allocation restarts from the minimums. The higher item takes the spare
            // up to its range and the lower item takes the rest. For example, with a total of 300,
            // high min 50 max 150 and low min 100, the spare is 150 and the high range is 100, so
            // high becomes 150 and low becomes 150.
            if (highPriorityValue.getValue() < highPriorityValue.getMin() || highPriorityValue.getValue() > highPriorityValue.getMax() || lowPriorityValue.getValue() < lowPriorityValue.getMin() || lowPriorityValue.getValue() > lowPriorityValue.getMax()) {
                //有其中一个宽度超出了自己的约束范围，从各自的最小值开始分配
                float remainHighValue = highPriorityValue.getMin();
                float remainLowValue = lowPriorityValue.getMin();
                float highRemain = highPriorityValue.getMax() - highPriorityValue.getMin();
                if (debug)
                    LogUtils2.d("BaseLayoutDelegate", "compress 2, overSum : " + overSum + " , highRange : " + highRemain);
                if (overSum <= highRemain) {
                    remainHighValue += overSum;
                } else {
                    remainHighValue += highRemain;
                    remainLowValue += overSum - highRemain;
                }
                highPriorityValue.setValue(remainHighValue,  2);
                lowPriorityValue.setValue(remainLowValue,  2);
                return;
            }
            float remainHighValue = highPriorityValue.getValue();
            float remainLowValue = lowPriorityValue.getValue();
            // How far each item could shrink from its current value down to its minimum.
            float highAllocaSize = highPriorityValue.getValue() - highPriorityValue.getMin();
            float lowAllocaSize = lowPriorityValue.getValue() - lowPriorityValue.getMin();
            if (debug)
                LogUtils2.d("BaseLayoutDelegate", "compress 1, overSum : " + overSum + " , highAllocaValue : " + highAllocaSize + " , lowAllocaValue : " + lowAllocaSize);
            // This path handles only a total at or below the current sum of values. The amount to
            // remove is temp; it comes from the higher-compression item first, and from the lower
            // one only once the first reaches its minimum. For example, with values 200 and 200,
            // minimums 100 and 150 and a total of 320: spare 70, shrinkable 150, temp 80, so high
            // becomes 120 and low stays 200.
            if (overSum <= highAllocaSize + lowAllocaSize) {
                float temp = (highAllocaSize + lowAllocaSize) - overSum;
                if (temp <= highAllocaSize) {
                    remainHighValue -= temp;
                    //高优先级元素只需要压缩这么点就够了
                } else {
                    remainHighValue -= highAllocaSize;//高优先级元素已经不再自己缩了
                    remainLowValue -= temp - highAllocaSize;
                }
            } else {
                if (debug)
                    LogUtils2.d("BaseLayoutDelegate", "compress error, value : " + sumValue + " , highPriority : " + highPriorityValue + " , lowPriority : " + lowPriorityValue);
                return;
            }
            highPriorityValue.setValue(remainHighValue,  2);
            lowPriorityValue.setValue(remainLowValue,  2);
        }
    }

    /**
     * 按 divider 固定值分配两项的值
     *
     * @param sumValue
     * @param itemOne
     * @param itemTwo
     */
    public void stretch(float sumValue, PriorityItem itemOne, PriorityItem itemTwo) {
        // Runs only when at least one divider is below 65536.0F, the PriorityItem default; a
        // smaller value is what marks a divider as set.
        if (isValid(sumValue, itemOne, itemTwo) && hasFiniteMax(sumValue, itemOne, itemTwo)) {
            // Only itemOne has a divider. It gets exactly that value if itemTwo can still reach
            // its minimum. Otherwise it gets what is left after itemTwo's minimum, but never less
            // than its own minimum. For example, with a total of 300, divider 200 and itemTwo min
            // 150, 300 is less than 350, so itemOne gets max(150, its min) and itemTwo gets 150.
            if (itemOne.getDivider() < 65536.0F && itemTwo.getDivider() >= 65536.0F) {
                //T 表示有固定的值
                if (sumValue < itemOne.getDivider() + itemTwo.getMin()) {
                    itemOne.setValue(Math.max(sumValue - itemTwo.getMin(), itemOne.getMin()),  3);
                    itemTwo.setValue(itemTwo.getMin(),  3);
                } else {
                    itemOne.setValue(itemOne.getDivider(),  3);
                    itemTwo.setValue(sumValue - itemOne.getDivider(),  3);
                }
            } else if (itemTwo.getDivider() < 65536.0F && itemOne.getDivider() >= 65536.0F) {
                if (sumValue < itemTwo.getDivider() + itemOne.getMin()) {
                    itemTwo.setValue(Math.max(sumValue - itemOne.getMin(), itemTwo.getMin()),  3);
                    itemOne.setValue(itemOne.getMin(),  3);
                } else {
                    itemTwo.setValue(itemTwo.getDivider(),  3);
                    itemOne.setValue(sumValue - itemTwo.getDivider(),  3);
                }
            } else {
                // Both dividers are set. An exact fit uses both dividers. A larger total gives the
                // surplus to the item with the higher hug (itemTwo on a tie), and the other keeps
                // its divider. A smaller total makes the item with the higher compression (itemTwo
                // on a tie) absorb the shortfall, while the other keeps its divider if it can.
                if (itemOne.getDivider() < 65536.0F && itemTwo.getDivider() < 65536.0F) {
                    if (sumValue == itemOne.getDivider() + itemTwo.getDivider()) {
                        itemOne.setValue(itemOne.getDivider(),  3);
                        itemTwo.setValue(itemTwo.getDivider(),  3);
                    } else if (sumValue > itemOne.getDivider() + itemTwo.getDivider()) {
                        if (itemOne.getHug() > itemTwo.getHug()) {//高优先级的元素是第一个
                            itemTwo.setValue(itemTwo.getDivider(),  3);
                            itemOne.setValue(sumValue - itemTwo.getDivider(),  3);
                        } else {
                            itemOne.setValue(itemOne.getDivider(),  3);
                            itemTwo.setValue(sumValue - itemOne.getDivider(),  3);
                        }
                    } else {
                        if (itemOne.getCompression() > itemTwo.getCompression()) {//高优先级的元素是第一个
                            if (sumValue < itemTwo.getDivider() + itemOne.getMin()) {
                                itemTwo.setValue(Math.max(sumValue - itemOne.getMin(), itemTwo.getMin()),  3);
                                itemOne.setValue(itemOne.getMin(),  3);
                            } else {
                                itemTwo.setValue(itemTwo.getDivider(),  3);
                                itemOne.setValue(sumValue - itemTwo.getDivider(),  3);
                            }
                        } else {
                            if (sumValue < itemOne.getDivider() + itemTwo.getMin()) {
                                itemOne.setValue(Math.max(sumValue - itemTwo.getMin(), itemOne.getMin()),  3);
                                itemTwo.setValue(itemTwo.getMin(),  3);
                            } else {
                                itemOne.setValue(itemOne.getDivider(),  3);
                                itemTwo.setValue(sumValue - itemOne.getDivider(),  3);
                            }
                        }
                    }
                } else {
                    applyByType(1, sumValue, itemOne, itemTwo);
                }
            }
            if (debug)
                LogUtils2.d("BaseLayoutDelegate", "default , value : " + sumValue + " , itemOne : " + itemOne + " , itemTwo : " + itemTwo);
        }
    }

    /**
     * 延展: 按 hug 优先级分配两项的值
     *
     * @param sumValue
     * @param itemOne
     * @param itemTwo
     */
    public void extrude(float sumValue, PriorityItem itemOne, PriorityItem itemTwo) {
        if (isValid(sumValue, itemOne, itemTwo)) {
            float overSum = 0;
            overSum = sumValue - itemOne.getMin() - itemTwo.getMin();
            // Ties in hug go to itemTwo, as with pickHigherCompression.
            PriorityItem highPriorityValue = pickHigherHug(itemOne, itemTwo);
            PriorityItem lowPriorityValue = highPriorityValue == itemOne ? itemTwo : itemOne;
            // Same restart from the minimums as in compress, but the results are tagged as type 1.
            if (highPriorityValue.getValue() < highPriorityValue.getMin() || highPriorityValue.getValue() > highPriorityValue.getMax() || lowPriorityValue.getValue() < lowPriorityValue.getMin() || lowPriorityValue.getValue() > lowPriorityValue.getMax()) {
                //有其中一个宽度超出了自己的约束范围，从各自的最小值开始分配
                float remainHighValue = highPriorityValue.getMin();
                float remainLowValue = lowPriorityValue.getMin();
                float highRemain = highPriorityValue.getMax() - highPriorityValue.getMin();
                if (debug)
                    LogUtils2.d("BaseLayoutDelegate", "extrude 2, overSum : " + overSum + " , highRange : " + highRemain);
                if (overSum <= highRemain) {
                    remainHighValue += overSum;
                } else {
                    remainHighValue += highRemain;
                    remainLowValue += overSum - highRemain;
                }
                highPriorityValue.setValue(remainHighValue,  1);
                lowPriorityValue.setValue(remainLowValue,  1);
                return;
            }
            float remainHighValue = highPriorityValue.getValue();
            float remainLowValue = lowPriorityValue.getValue();
            float highAllocaSize = highPriorityValue.getValue() - highPriorityValue.getMin();
            float lowAllocaSize = lowPriorityValue.getValue() - lowPriorityValue.getMin();
            if (debug)
                LogUtils2.d("BaseLayoutDelegate", "extrude 1, overSum : " + overSum + " , highAllocaValue : " + highAllocaSize + " , lowAllocaValue : " + lowAllocaSize);
            // This path handles a total at or above the current sum. The surplus temp fills the
            // higher-hug item up to its maximum first, and the rest goes to the lower one. For
            // example, with values 100 and 100, minimums 50 and 50, high max 150 and a total of
            // 300: spare 200, room already used above the minimums 100, temp 100, so high gains 50
            // to reach 150 and low gains 50.
            if (overSum >= highAllocaSize + lowAllocaSize) {
                float temp = overSum - highAllocaSize - lowAllocaSize;
                float highRemain = highPriorityValue.getMax() - remainHighValue;
                if (temp <= highRemain) {
                    remainHighValue += temp;
                    //说明仅仅高优先级元素就可以到理论大小
                } else {
                    remainHighValue += highRemain;//高优先级元素已经不再自己扩了
                    remainLowValue += temp - highRemain;
                }
            } else {
                // A total below the current sum would need shrinking, so nothing changes.
                if (debug)
                    LogUtils2.d("BaseLayoutDelegate", "extrude error, value : " + sumValue + " , highPriority : " + highPriorityValue + " , lowPriority : " + lowPriorityValue);
                return;
            }
            highPriorityValue.setValue(remainHighValue,  1);
            lowPriorityValue.setValue(remainLowValue,  1);
        }
    }

    /**
     * 按宽度大小模式，取消了fill的比例
     *
     * @param type     类型
     * @param sumValue 总和大小
     * @param itemOne  左侧视图
     * @param itemTwo  右侧视图
     */
    public void applyByType(int type, float sumValue, PriorityItem itemOne, PriorityItem itemTwo) {
        // Type 2 compresses and type 3 stretches; 1 and every other value, including 0, fall
        // through to extrude.
        switch (type) {
            case 2:
                compress(sumValue, itemOne, itemTwo);
                break;
            case 3:
                stretch(sumValue, itemOne, itemTwo);
                break;
            default:
                extrude(sumValue, itemOne, itemTwo);
        }
    }

    /**
     * 高低优先，返回 true 代表需要回调视图进行布局
     *
     * @param sumValue 总和大小
     * @param itemOne  左侧视图
     * @param itemTwo  右侧视图
     */
    public boolean calculateItems(float sumValue, PriorityItem itemOne, PriorityItem itemTwo) {
        if (debug)
            LogUtils2.d("BaseLayoutDelegate", "calculate start : v = " + sumValue + ",itemOne : " + itemOne + ",itemTwo : " + itemTwo + ",layoutChange : " + isLayoutChanged());
        boolean result;
        // On the first pass, or after setLayoutChanged(true), a set divider selects stretch and
        // otherwise extrude is used. On later passes, missing values or a larger total use extrude
        // and a smaller total uses compress.
        if (isLayoutChanged()) {
            setLayoutChanged(false);
            if (hasFiniteMax(sumValue, itemOne, itemTwo)) {
                result = applyLayout(3, sumValue, itemOne, itemTwo);
            } else {
                result = applyLayout(1, sumValue, itemOne, itemTwo);
            }
        } else {
            //尚未有值时按延展处理
            if (itemOne.getValue() <= 0 || itemTwo.getValue() <= 0) {
                result = applyLayout(1, sumValue, itemOne, itemTwo);
            } else if (sumValue > itemOne.getValue() + itemTwo.getValue()) {
                result = applyLayout(1, sumValue, itemOne, itemTwo);
            } else if (sumValue < itemOne.getValue() + itemTwo.getValue()) {
                result = applyLayout(2, sumValue, itemOne, itemTwo);
            } else {
                // An unchanged total reruns the rule that last produced itemOne's value, as
                // recorded by setValue.
                result = applyLayout(itemOne.getType(), sumValue, itemOne, itemTwo);
            }
        }
        if (debug)
            LogUtils2.d("BaseLayoutDelegate", "calculate end : v = " + sumValue + ",itemOne : " + itemOne + ",itemTwo : " + itemTwo + ",result : " + result);
        return result;
    }

    /**
     * 先处理低于最小值、超出最大值的情况，否则按类型分配
     *
     * @param type     约束的元素关系
     * @param sumValue 总和大小
     * @param itemOne  左侧视图
     * @param itemTwo  右侧视图
     * @return 参数无效时返回 false
     */
    public boolean applyLayout(int type, float sumValue, PriorityItem itemOne, PriorityItem itemTwo) {
        // The under-minimum test runs before the over-maximum test. Any valid input returns true,
        // even when the chosen rule leaves the values unchanged.
        if (isValid(sumValue, itemOne, itemTwo)) {
            if (isUnderMin(sumValue, itemOne.getMin(), itemTwo.getMin())) {
                applyMin(type, sumValue, itemOne, itemTwo);
            } else if (isOverMax(sumValue, itemOne.getMax(), itemTwo.getMax())) {
                applyMax(type, sumValue, itemOne, itemTwo);
            } else {
                applyByType(type, sumValue, itemOne, itemTwo);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The strict comparisons in these four helpers make itemTwo the pick on a tie.
     */
    public PriorityItem pickHigherCompression(PriorityItem itemOne, PriorityItem itemTwo) {
        return itemOne.getCompression() > itemTwo.getCompression() ? itemOne : itemTwo;
    }

    public PriorityItem pickHigherHug(PriorityItem itemOne, PriorityItem itemTwo) {
        return itemOne.getHug() > itemTwo.getHug() ? itemOne : itemTwo;
    }

    public PriorityItem pickLowerCompression(PriorityItem itemOne, PriorityItem itemTwo) {
        return itemOne.getCompression() < itemTwo.getCompression() ? itemOne : itemTwo;
    }

    public PriorityItem pickLowerHug(PriorityItem itemOne, PriorityItem itemTwo) {
        return itemOne.getHug() < itemTwo.getHug() ? itemOne : itemTwo;
    }

    public PriorityItem getItemOne() {
        return itemOne;
    }

    public PriorityItem getItemTwo() {
        return itemTwo;
    }

    /**
     * True when v is positive and at least one non-null item has a divider below 65536.0F; it
     * tests dividers, not maximums.
     */
    public boolean hasFiniteMax(float v, PriorityItem itemOne, PriorityItem itemTwo) {
        return v > 0 && ((itemOne != null && itemOne.getDivider() < 65536.0F) || (itemTwo != null && itemTwo.getDivider() < 65536.0F));
    }

    public boolean isLayoutChanged() {
        return layoutChanged;
    }

    public boolean isOverMax(float sumValue, float max1, float max2) {
        return sumValue > max1 + max2;
    }

    public boolean isUnderMin(float sumValue, float min1, float min2) {
        return sumValue < min1 + min2;
    }

    /**
     * Every allocation step rechecks this, so a non-positive total or an item that fails
     * PriorityItem.isValid makes the step do nothing.
     */
    public boolean isValid(float sumValue, PriorityItem itemOne, PriorityItem itemTwo) {
        return sumValue > 0 && itemOne != null && itemOne.isValid() && itemTwo != null && itemTwo.isValid();
    }

    public void setLayoutChanged(boolean layoutChanged) {
        this.layoutChanged = layoutChanged;
    }

    @Override
    public String toString() {
        return "{p1= " + itemOne + ", p2= " + itemTwo + "}";
    }
}
