/*
 * Icon styles, each pairing a weight with a size that callers read through getWeight and getSize.
 */
package ui.icon;

public enum IconStyle {
    VTOOLBAR_ICON(500, 20),
    VTOOLBAR_ICON_SLIDE(500, 18),
    VTOOLBAR_EMPHASIZE_ICON(500, 18),
    VTOOLBAR_ICON_BUTTON(600, 15),
    VDIALOG_LISTITEM_ICON(400, 16),
    VTABLAYOUT_TITLE_ICON(400, 20),
    VTABLAYOUT_SUBTITLE_ICON(400, 14),
    VBUTTON_EMPHASIZE_ICON(600, 16),
    VBUTTON_NORMAL_ICON(600, 16),
    VBUTTON_BOTTOM_ICON(700, 16),
    VBUTTON_FLOAT_ICON(600, 16),
    VBUTTON_STATE_ICON(500, 13),
    VLISTITEM_ICON(500, 16),
    VLISTITEM_BUTTON(500, 16),
    VLISTITEM_ARROW(500, 13),
    VLISTHEADING_ICON(400, 20),
    VLISTHEADING_ARROW(500, 13),
    VBOTTOMNAVIGATION_ICON(500, 16),
    VLINEARMENUVIEW_ICON(500, 16),
    VLISTPOPUPWINDOW_ICON(500, 15),
    VSEARCHVIEW_ICON(400, 15),
    VBANNERTIP_CLOSE(500, 14),
    /**
     * Later constants copy values from earlier ones, which works because enum constants are built
     * in declaration order. VBANNERTIP_ARROW therefore gets 500 and 16 from VLISTITEM_ICON, and so
     * does VPROGRESSBAR_ICON.
     */
    VBANNERTIP_ARROW(VLISTITEM_ICON.getWeight(), VLISTITEM_ICON.getSize()),
    VPROGRESSBAR_ICON(VLISTITEM_ICON.getWeight(), VLISTITEM_ICON.getSize()),
    /**
     * These three copy VTOOLBAR_ICON, each getting a weight of 500 and a size of 20.
     */
    VSIDE_NAVIGATION_ICON(VTOOLBAR_ICON.getWeight(), VTOOLBAR_ICON.getSize()),
    RXUI_ICON(VTOOLBAR_ICON.getWeight(), VTOOLBAR_ICON.getSize()),
    VSHEET_CLOSE(VTOOLBAR_ICON.getWeight(), VTOOLBAR_ICON.getSize());

    private final int weight;
    private final int size;

    IconStyle(int weight, int size) {
        this.weight = weight;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getWeight() {
        return weight;
    }
}
