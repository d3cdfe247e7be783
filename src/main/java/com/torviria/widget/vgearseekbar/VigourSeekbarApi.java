package com.torviria.widget.vgearseekbar;

import java.util.List;

/**
 * Package-private contract. Every method has a no-op or constant default, so an implementation
 * overrides only what it supports and the rest is silently ignored.
 */
interface VigourSeekbarApi {
    /**
     * Set a listener for toast to display
     *
     * @param listener Set a listener for toast to display
     */
    default void setToastListener(SeekbarToastListener listener) {
    }

    /**
     * Overload for SeekbarToastCallback; like the other setToastListener forms it does nothing
     * unless overridden.
     */
    default void setToastListener(SeekbarToastCallback listener) {
    }

    /**
     * Set the text color of toast
     *
     * @param color The text color of toast
     */
    default void setToastTextColor(int color) {
    }

    /**
     * Set the color of toast
     *
     * @param color The color of toast
     */
    default void setToastColor(int color) {
    }

    /**
     * Enable or disable Toast displays
     *
     * @param enableToast To enable or disable Toast displays
     */
    default void enableToast(boolean enableToast) {
    }

    /**
     * Is it possible to change the default color of the SeekBar
     *
     * @param allow true:Allow update, false: restrict update.
     */
    default void setAllowRefreshColorWhenAttach(boolean allow) {
    }

    /**
     * Whether the progress is updated directly on the down event
     *
     * @param progressChangeImmediately true to update on the down event
     */
    default void setProgressChangeImmediately(boolean progressChangeImmediately) {
    }

    /**
     * Specify the snake anim done interval.
     *
     * @param distance the interval
     */
    default void setAnimDistance(int distance) {
    }


    /**
     * Enable or disable snake anim
     *
     * @param enable Enable or disable snake anim
     */
    default void setEnableStick(boolean enable) {
    }

    /**
     * Set Vigour progress bar global theme
     */
    default void setupVigourTheme() {
    }

    /**
     * Set a seek bar changed listener
     *
     * @param listener Set a seek bar changed listener
     */
    default void setOnSeekBarChangeListener(GearSeekbarChangeListener listener) {
    }

    /**
     * Support talkback for seekbar
     *
     * @param callback Talkback callback
     */
    default void setTalkbackCallback(SeekbarTalkbackCallback callback) {
    }

    /**
     * Returns 0 unless overridden; the default setKeyProgressIncrement does not store anything
     * this could return.
     */
    default int getKeyProgressIncrement() {
        return 0;
    }

    /**
     * Controls the seek bar trackAndThumb animation of Enable or disable
     *
     * @param enable whether Enable or disable
     */
    default void enableTrackAndThumbAnim(boolean enable) {
    }

    /**
     * Controls the seek bar click animation of Enable or disable
     *
     * @param enable whether Enable or disable
     */
    default void enableClickAnim(boolean enable) {
    }

    /**
     * Set the progress etc
     *
     * @param progress       set progress
     * @param fromUser       progress from user
     * @param setAnimTogehter is set animation
     */
    default boolean setProgressInternal(int progress, boolean fromUser, boolean setAnimTogehter) {
        // The default progress setters return true although they change nothing, so a true result
        // alone does not show the progress moved.
        return true;
    }

    /**
     * Set the progress etc
     *
     * @param progress                  set progress
     * @param fromUser                  progress from user
     * @param animate                   is set animation
     * @param throughProgressResolution set progress through progress resolution
     */
    default boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean throughProgressResolution) {
        return true;
    }

    /**
     * Set the progress through the calculate mode
     *
     * @param progress set progress
     * @param fromUser progress from user
     * @param animate  is set animation
     * @param throughMode set progress through the calculate mode
     */
    default boolean setProgressInternalThroughMode(int progress, boolean fromUser, boolean animate, boolean throughMode) {
        return true;
    }

    /**
     * The default tick count is 0, and the default setTickCount ignores its argument.
     */
    default int getTickCount() {
        return 0;
    }

    /**
     * Set the tick count
     *
     * @param tickCount tick count
     */
    default void setTickCount(int tickCount) {
    }

    /**
     * set Indicator seekbar current progress
     *
     * @param gearLevel set current progress
     * @param fromUser  progress from user
     */
    default void setCurrentTickLevel(int gearLevel, boolean fromUser) {
    }

    /**
     * A separate no-op default; it does not forward to the two-argument form with a fromUser
     * value.
     */
    default void setCurrentTickLevel(int gearLevel) {
    }

    /**
     * Maps to the VigourSeekbar#setTickProgress(int[])
     *
     * @param tickProgress To set the marking points progress array
     */
    default void setTickProgress(int[] tickProgress) {
    }

    /**
     * Maps to the VigourSeekbar#setCalculateMode()
     *
     * @param mode calculate mode
     */
    default void setCalculateMode(int mode) {
    }

    /**
     * @hide
     */
    default void setSeekBarTalkCallback(SeekbarTalkbackCallback seekBarTalkCallback) {
    }

    /**
     * @hide
     */
    default void setFollowSystemTalkback(boolean followSystemTalkback) {
    }

    /**
     * @hide
     */
    default void setTickContentDes(List<String> tickContentDes) {
    }

    /**
     * @hide
     */
    default int getCurrentTickLevel() {
        // Returns 0 unless overridden, whatever level was passed to setCurrentTickLevel.
        return 0;
    }

    /**
     * 是否不连续的seekbar
     *
     * @return true表示不连续
     */
    default boolean isContinuous(){
        // The default is false, which by the doc above means a continuous seekbar.
        return false;
    }

    /**
     * 设置seekbar滑动时前半区域绘制高亮
     *
     * @param enableHighlightProgress true表示绘制高亮
     */
    default void setEnableHighlightProgress(boolean enableHighlightProgress){

    }

    /**
     * 刷新轨道和滑块
     * @hide
     */
    default void refreshTrackAndThumb(){

    }

    /**
     * 恢复原progress drawable
     * @hide
     */
    default void restoreOriginProgressDrawable(){

    }

    /**
     * 恢复原thumb
     * @hide
     */
    default void restoreOriginThumb(){

    }
    /**
     * 设置最小滑动值
     * @param minValue 最小值
     * @hide
     */
    default void setMinSlidingValue(int minValue){

    }

    /**
     * 是否设置最小值
     * @hide
     */
    default void setNeedMinSlidingValue(boolean isNeed){

    }

    /**
     * 设置无障碍时是否使用全部回调
     * @hide
     */
    default void setUseAllCallbackForAccessibility(boolean isUse){

    }

    /**
     * 关闭Toast
     * @hide
     */
    default void dismissToast(){

    }

    /**
     * Set whether to display the radius
     *
     * @param needRadius
     * @hide
     */
    default void setNeedRadius(boolean needRadius){

    }

    /**
     * Enable or disable snake anim
     *
     * @param openStickFlag
     * @hide
     */
    default void enableStick(boolean openStickFlag){

    }

    /**
     * No-op unless overridden; the flag is not kept at this level.
     */
    default void setShowTickMark(boolean openTickFlag){

    }

    /**
     * No-op unless overridden; the flag is not kept at this level.
     */
    default void enableStrengthRound(boolean openStrengthenRound){

    }

    /**
     * set longpressdelta
     *
     * @param keyProgressIncrement long press delta
     * @hide
     */
    default void setKeyProgressIncrement(int keyProgressIncrement){

    }

    /**
     * set seekbar theme color
     *
     * @param colorNormal before animated, color main
     * @param colorAnimation after animated, color main
     * @param colorTransparent auxiliary color
     * @hide
     */
    default void setThumbColor(int colorNormal,int colorAnimation,int colorTransparent){

    }

    /**
     * switch tick mark color
     *
     * @param ThemeColorId1 default Theme color
     * @param ThemeColorId2 current Theme color
     * @hide
     */
    default void changeTickMarkColor(int ThemeColorId1,int ThemeColorId2){

    }

    /**
     * 设置ToastListener
     *
     * @hide
     */
    default void setToastListener(com.torviria.widget.vgearseekbar.VProgressSeekbarCompat.ToastListenerCompat toastListener) {
    }
}
