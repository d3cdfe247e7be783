/*
 * Handles any number of items in one direction by chaining two-item delegates. setItems builds the
 * chain from the end: each step pairs the last remaining item with a merged item that stands for
 * all the earlier ones, until two are left for the final delegate. calculate walks the chain in
 * order. The first delegate gets the full size, and each later one gets the size the previous
 * delegate gave its merged item, so earlier items share what later ones leave. findItem searches
 * the delegates' own copies of the items.
 */
package com.torviria.widget.responsive.priority;

import android.text.TextUtils;

import com.torviria.core.utils.LogUtils2;

import java.util.ArrayList;

/**
 * @Description : 自动布局管理者, 用来支持任意数目的同方向上的视图
 * @PackageName : com.torviria.widget.responsive.priority
 */
public class PriorityLayoutManager implements AutoLayout {
    /**
     * With mode 2, createDelegate builds PriorityLayoutDelegate; any other value builds
     * ProportionalLayoutDelegate.
     */
    private int mode = 2;
    private final ArrayList<BaseLayoutDelegate> delegates = new ArrayList<>();

    /**
     * 每个代理只处理两项，多于两项时把前面的项合并成一项，与最后一项组成一对
     * @param items
     */
    @Override
    public void setItems(ArrayList<PriorityItem> items) {
        if (items == null || items.size() < 2) return;
        // A new list replaces the whole chain; a call with fewer than two items keeps the previous
        // chain.
        delegates.clear();
        ArrayList<PriorityItem> oldItems = new ArrayList<>(items);
        while (!oldItems.isEmpty()) {
            // Example with items A, B and C. A and B merge into a filler with summed min, max and
            // divider, the larger hug and compression, and a key joined from both keys. The first
            // delegate gets C and the filler, and the next pass pairs A with B.
            if (oldItems.size() > 2) {
                PriorityItem fillItem = new PriorityItem();
                fillItem.setKey("");
                fillItem.setMin(0);
                fillItem.setMax(0);
                // The divider starts at 0 because it is summed. When all merged items keep the
                // default divider, the sum exceeds 65536.0F, so the filler counts as having no
                // divider.
                fillItem.setDivider(0);
                for (int i = 0; i <= oldItems.size() - 2; i++) {
                    fillItem.setHug(Math.max(oldItems.get(i).getHug(), fillItem.getHug()));
                    fillItem.setCompression(Math.max(oldItems.get(i).getCompression(), fillItem.getCompression()));
                    fillItem.setMin(fillItem.getMin() + oldItems.get(i).getMin());
                    fillItem.setMax(fillItem.getMax() + oldItems.get(i).getMax());
                    fillItem.setDivider(fillItem.getDivider() + oldItems.get(i).getDivider());
                    fillItem.setKey(fillItem.getKey() + oldItems.get(i).getKey());
                }
                BaseLayoutDelegate delegate = createDelegate();
                PriorityItem highPriority = oldItems.get(oldItems.size() - 1);
                // Removing only the last item leaves the merged items in the list. They are merged
                // again, one fewer each pass, until two remain.
                oldItems.remove(highPriority);
                ArrayList<PriorityItem> items1 = new ArrayList<>();
                items1.add(highPriority);
                items1.add(fillItem);
                delegate.setItems(items1);
                delegates.add(delegate);
            } else if (oldItems.size() == 2) {
                BaseLayoutDelegate delegate = createDelegate();
                delegate.setItems(oldItems);
                oldItems.clear();
                delegates.add(delegate);
            }
        }
        LogUtils2.log("intUILayoutPriorityList mAutoLayoutDelegates : " + delegates);
    }

    @Override
    public PriorityItem findItem(String key) {
        if (TextUtils.isEmpty(key) || delegates.isEmpty()) return null;
        PriorityItem result = null;
        // The first delegate whose pair holds the key wins; the result is null when none does.
        for (int i = 0; i <= delegates.size() - 1; i++) {
            result = delegates.get(i).findItem(key);
            if (result != null) {
                return result;
            }
        }
        return result;
    }

    @Override
    public boolean calculate(float base) {
        // result starts true and turns false once any delegate reports invalid input.
        boolean result = true;
        PriorityItem nextItem = null;
        // The non-short-circuit & keeps every delegate calculating even after one returns false.
        // Each later delegate uses the value of the previous delegate's merged item as its base.
        for (int i = 0; i <= delegates.size() - 1; i++) {
            if (nextItem != null) {
                //基线发生变动啦
                result = delegates.get(i).calculate(nextItem.getValue()) & result;
                // getItemTwo returns the merged filler for every delegate except the last, because
                // setItems puts the filler second.
                nextItem = delegates.get(i).getItemTwo();
            } else {
                result = delegates.get(i).calculate(base) & result;
                //下一个代理以当前代理的第二项的值为基线
                nextItem = delegates.get(i).getItemTwo();
            }
        }
        return result;
    }

    private BaseLayoutDelegate createDelegate() {
        if (mode == 2) {
            return new PriorityLayoutDelegate();
        } else {
            return new ProportionalLayoutDelegate();
        }
    }
}
