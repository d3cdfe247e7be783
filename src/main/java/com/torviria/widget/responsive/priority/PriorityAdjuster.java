package com.torviria.widget.responsive.priority;

/**
 * @Description : 优先级属性的约束者，调整对应项的值
 * @PackageName : com.torviria.widget.responsive.priority
 */
public interface PriorityAdjuster {
    /**
     * 负责处理应用父容器大于子视图的属性大小的情况
     */
    public void applyMax(int type,float sumValue, PriorityItem itemOne, PriorityItem itemTwo);

    /**
     * 负责处理应用父容器小于子视图的属性大小的情况
     */
    public void applyMin(int type,float sumValue, PriorityItem itemOne, PriorityItem itemTwo);
}
