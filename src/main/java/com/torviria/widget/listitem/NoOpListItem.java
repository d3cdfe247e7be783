/*
 * Declares NoOpListItem, a ListItemBase subclass whose constructor forwards all five arguments.
 * Its other members do nothing or return a neutral value: 0 for heights and measurements, null for
 * the switch view. The one piece of control flow is the no-argument showListItemSelector, which
 * calls the int overload with -1, itself empty. Setters for icons, subtitle, badge, ellipsize and
 * the height and padding switches therefore leave the item unchanged.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NoOpListItem extends ListItemBase {

  protected void updateIconView() {

  }

  void layoutChildren(int l, int t, int r, int b) {
  }

  void measureChildren(int widthMeasureSpec, int heightMeasureSpec, int heightUsed) {
  }

  int getContentHeight() {
    return 0;
  }

  protected void onSetupViews() {

  }

  void setupListeners() {
  }

  void updateSwitchState() {
  }

  int measureFooter(View footer, int widthMeasureSpec, int heightMeasureSpec, int heightUsed) {
    return 0;
  }

  void resetPadding() {
  }

  void updateSubtitleVisibility() {
  }

  void refreshContent() {
  }

  void updateBadge() {
  }

  void showRipple() {
  }

  void hideRipple() {
  }

  void refreshDivider() {
  }

  void setTitleSize(int unit, int size) {
  }

  public NoOpListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup inflateParent) {
    super(context, attrs, defStyleAttr, defStyleRes, inflateParent);
  }

  public void layoutItem(boolean changed, int l, int t, int r, int b) {
  }

  /**
   * Ignores both arguments and returns 0, so a caller sizing the item from this gets zero height.
   */
  protected int computeHeight(int height, int allHeights) {
    return 0;
  }

  public void setChildVisibility(View child, int visibility) {
  }

  public void setExpanded(boolean expanded) {
  }

  @Override
  public void setIcon(Drawable icon) {
  }

  void updateBackground() {
  }

  @Override
  public void setCustomNaviIconView(ImageView customNaviIconView) {
  }

  @Override
  public void setIconSize(int iconSize) {
  }

  /**
   * Returns null, so code that reaches for the switch view must handle its absence.
   */
  @Override
  public View getSwitchView() {
    return null;
  }

  @Override
  public void setSubtitle(CharSequence subtitle) {
  }

  void onRecycle() {
  }

  @Override
  public void showListItemSelector() {
    // Routes the no-argument form through the int overload with -1, so selector logic placed in
    // that overload serves both calls.
    showListItemSelector(-1);
  }

  @Override
  public void showListItemSelector(int i) {
  }

  @Override
  public void disableHeightAdjust(boolean disable) {

  }

  @Override
  public void disableMinHeight(boolean disable) {

  }

  @Override
  public void disablePaddingTopAndBottom(boolean disable) {

  }

  @Override
  public void setCustomIconView(ImageView customIconView) {

  }

  @Override
  public void setBadgeVisible(boolean visible) {

  }

  @Override
  public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {

  }

  void clearState() {

  }

  protected void onBindTitle() {

  }
}
