package com.torviria.widget.vgearseekbar;

/**
 * 挡位拖动条
 *
 */
public interface RangeSeekbarApi extends VigourSeekbarApi {

    /**
     * 设置最小值
     *
     * @param min 最小值
     */
    default void setMin(int min) {
    }

    /**
     * 设置最大值
     *
     * @param max 最大值
     */
    default void setMax(int max) {
    }

    /**
     * 获取获取最小值
     *
     * @return 最小值
     */
    default int getMin() {
        // The defaults report 0 for both min and max and the setters do nothing, so an
        // implementation must override all four to get a real range.
        return 0;
    }

    /**
     * 获取获取最大值
     *
     * @return 获取最大值
     */
    default int getMax() {
        return 0;
    }

    /**
     * 设置滑动监听
     *
     * @param listener 滑动监听
     */
    default void setOnSeekBarChangeListener(VGearChangeListener listener) {
    }

    /**
     * @hide
     */
    default void setSeekBarTalkCallback() {
    }
}
