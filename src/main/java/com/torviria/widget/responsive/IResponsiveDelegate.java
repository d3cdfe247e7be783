package com.torviria.widget.responsive;

/**
 * The grid container of a responsive view (BaseAreaManager.getGridContainer).
 */
public interface IResponsiveDelegate {
}
