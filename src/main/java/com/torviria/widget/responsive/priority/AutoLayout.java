package com.torviria.widget.responsive.priority;

import java.util.ArrayList;

/**
 * @Description : 自动布局接口
 * @PackageName : com.torviria.widget.responsive.priority
 */
public interface AutoLayout {
    /**
     * 子视图的布局参数信息
     * @param items
     */
    public void setItems(ArrayList<PriorityItem> items);

    /**
     * 查找子视图的布局参数项
     * @param key
     * @return
     */
    public PriorityItem findItem(String key);

    /**
     * 开始计算布局
     * @param sumValue
     * @return
     */
    public boolean calculate(float sumValue);
}
