/*
 * Supplies the over-maximum and under-minimum steps for BaseLayoutDelegate. With mode 2, the whole
 * excess or deficit goes to one item chosen by priority. Otherwise it is split in proportion to
 * the items' maximums or minimums.
 */
package com.torviria.widget.responsive.priority;

import com.torviria.core.utils.LogUtils2;

/**
 * @Description : 按比例的单元
 * @PackageName : com.torviria.widget.responsive.priority
 */
public class ProportionalLayoutDelegate extends BaseLayoutDelegate {

    // 为 2 时超出部分全部交给高优先级项，否则按比例分配
    private int mode = 2;

    @Override
    public void applyMax(int type, float sumValue, PriorityItem itemOne, PriorityItem itemTwo) {
        if (isValid(sumValue, itemOne, itemTwo)) {
            // Repeats applyLayout's check, so a direct call with a total within the maximums
            // changes nothing.
            if (isOverMax(sumValue, itemOne.getMax(), itemTwo.getMax())) {
                float overSum = sumValue - itemOne.getMax() - itemTwo.getMax();
                if (mode == 2) {
                    // The item with the higher hug (itemTwo on a tie) takes its maximum plus the
                    // whole surplus, and the other stays at its maximum. For example, with a total
                    // of 500 and maximums 150 and 200, the surplus is 150, so the higher item gets
                    // 300 or 350.
                    PriorityItem itemHigh = pickHigherHug(itemOne, itemTwo);
                    PriorityItem itemLow = itemHigh == itemOne ? itemTwo : itemOne;
                    float highValue = itemHigh.getMax() + overSum;
                    float lowValue = itemLow.getMax();
                    if (debug)
                        LogUtils2.d("AutoLayoutDelegateImpl", "applyMax lowest, overSum : " + overSum + " , lowValue : " + lowValue);
                    itemHigh.setValue(highValue,  1);
                    itemLow.setValue(lowValue,  1);
                } else {
                    // itemOne's share follows its part of the summed maximums and is truncated to
                    // an int; the fractional remainder goes to itemTwo. For example, with maximums
                    // 100 and 300 and a surplus of 100, itemOne gets 125 and itemTwo 375.
                    int overItemOne = (int) (itemOne.getMax() / (itemOne.getMax() + itemTwo.getMax()) * overSum);
                    if (debug)
                        LogUtils2.d("AutoLayoutDelegateImpl", "applyMax proportion : overSum = " + overSum + ",itemOneOver : " + overItemOne);
                    float itemOneValue = itemOne.getMax() + overItemOne;
                    float itemTwoValue = itemTwo.getMax() + (overSum - overItemOne);
                    itemOne.setValue(itemOneValue,  type);
                    itemTwo.setValue(itemTwoValue,  type);
                }
            }
        }
    }

    @Override
    public void applyMin(int type, float sumValue, PriorityItem itemOne, PriorityItem itemTwo) {
        if (isValid(sumValue, itemOne, itemTwo)) {
            if (isUnderMin(sumValue, itemOne.getMin(), itemTwo.getMin())) {
                // Here overSum is the deficit below the summed minimums.
                float overSum = itemOne.getMin() + itemTwo.getMin() - sumValue;
                if (mode == 2) {
                    // The higher-compression item (itemTwo on a tie) drops below its minimum by
                    // the whole deficit, and the other keeps its minimum. For example, with
                    // minimums 100 and 150 and a total of 200, the deficit is 50, so the higher
                    // item gets 50 or 100.
                    PriorityItem itemHigh = pickHigherCompression(itemOne, itemTwo);
                    PriorityItem itemLow = itemHigh == itemOne ? itemTwo : itemOne;
                    float highValue = itemHigh.getMin() - overSum;
                    float lowValue = itemLow.getMin();
                    if (debug)
                        LogUtils2.d("AutoLayoutDelegateImpl", "applyMin lowest, overSum : " + overSum + " , lowValue : " + lowValue);
                    itemHigh.setValue(highValue,  2);
                    itemLow.setValue(lowValue,  2);
                } else {
                    // The deficit is split by each item's share of the summed minimums, with
                    // itemOne's part truncated. For example, with minimums 100 and 300 and a
                    // deficit of 100, itemOne gets 75 and itemTwo 225.
                    int overItemOne = (int) (itemOne.getMin() / (itemOne.getMin() + itemTwo.getMin()) * overSum);
                    if (debug)
                        LogUtils2.d("AutoLayoutDelegateImpl", "applyMin proportion : overSum = " + overSum + ",itemOneOver : " + overItemOne);
                    float itemOneValue = itemOne.getMin() - overItemOne;
                    float itemTwoValue = itemTwo.getMin() - (overSum - overItemOne);
                    itemOne.setValue(itemOneValue,  type);
                    itemTwo.setValue(itemTwoValue,  type);
                }
            }
        }
    }
}
