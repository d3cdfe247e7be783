/*
 * Gathers dimension ids as static int constants: three are plain literal numbers, three are read
 * from fields of the generated R.dimen class.
 */
package app.resource.ids;

import com.vivo.puresearch.R;

public final class DimenIds {
    public static final int dimenA = 2131165421;
    public static final int dimenB  = 2131166285;
    public static final int dimenC  = 2131166286;
    public static final int dividerHeight = R.dimen.vp_divider_height;
    public static final int legacyDividerHeight = R.dimen.vp_legacy_divider_height;
    public static final int preference_size = R.dimen.preference_size;
}
