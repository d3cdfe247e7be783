/*
 * Exposes the VPToolbar styleable array and the index of its isCardPage attribute within it.
 */
package app.resource.ids;

import com.vivo.puresearch.R;

/**
 * The light toolbar's attributes.
 */
public final class AttrIds {
    public static final int[] toolbarStyleable = R.styleable.VPToolbar;
    public static final int toolbarIsCardPage = R.styleable.VPToolbar_isCardPage;
}
