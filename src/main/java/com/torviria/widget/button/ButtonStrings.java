/*
 * Holds the string resource id for a button's selected-state description.
 */
package com.torviria.widget.button;

import com.vivo.puresearch.R;

public class ButtonStrings {

    public static final int selectedDescription = R.string.vtab_selected_description;
}
