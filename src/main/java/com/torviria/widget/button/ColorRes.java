/*
 * Holds the colour resource id for the button label's text.
 */
package com.torviria.widget.button;

import com.vivo.puresearch.R;

public class ColorRes {

    public static final int button_text_color = R.color.vbutton_text;
}
