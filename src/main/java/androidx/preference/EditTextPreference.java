/*
 * Keeps one string preference and edits it in a dialog. B0 builds the dialog through createDialog,
 * which fills an EditText with the current text. The dismiss listener writes the typed text back
 * through setText only when the positive button set dialogResult. The fields dialog, editText,
 * dialogResult and cursorColor are shared by the button, dismiss, insets and theme-colour
 * callbacks, and dismissal clears them so the next dialog is inflated from scratch. Saved state
 * wraps the text when p0() is false, and a lazily created singleton summary provider can show the
 * text as the summary.
 */
package androidx.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLookupUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;

public class EditTextPreference extends DialogPreference {

    /**
     * Set once in the constructor; picks the EditText background drawable and the stroke width in
     * setStrokeColor (5dp instead of 1dp).
     */
    private boolean isLargeScreen;
    /**
     * Created in r and again lazily in createDialog; the same builder is reconfigured each time a
     * dialog is built.
     */
    private androidx.preference.b_2 dialogBuilder;
    /**
     * Reset to 0 by B0 before showing, set by the negative and positive listeners, and read by the
     * dismiss listener to decide whether the typed text is committed.
     */
    private int dialogResult;
    /**
     * Read from attributes in r; the message and neutral button are shown only when these are
     * non-empty.
     */
    private CharSequence message;
    private CharSequence neutralButtonText;
    /**
     * Non-null only while a dialog exists; the dismiss listener clears it, which makes the next
     * createDialog build a fresh one.
     */
    private Dialog dialog;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * Input view of the current dialog, found in the inflated layout and set back to null on
     * dismiss.
     */
    private EditText editText;
    private int layoutResId;
    private CharSequence hint;
    /**
     * Fallback cursor tint; setViewDefaultColor fills it from a colour resource when it is null or
     * its default colour is -1.
     */
    private ColorStateList cursorTintList;
    /**
     * The persisted value; null and "" both count as blank in m1.
     */
    private String text;
    /**
     * Captured in r and used for inflation and theme-colour lookups.
     */
    private Context context;

    @Override
    public void A0(View view) {
        super.A0(view);
        if (A != null) {
            A.setBadgeVisible(false);
        }
    }

    /**
     * Returns the attribute at i10 as a string; J0 later casts the stored default back to String.
     */
    @Override
    protected Object E0(TypedArray typedArray, int i10) {
        return typedArray.getString(i10);
    }

    /**
     * Only an instance of exactly SavedState is unwrapped: the superclass part is restored first,
     * then the text goes through setText so blank-state notifications fire. Anything else,
     * including null, goes to the superclass unchanged.
     */
    @Override
    protected void H0(Parcelable parcelable) {
        if (parcelable != null && parcelable.getClass().equals(SavedState.class)) {
            SavedState savedState = (SavedState) parcelable;
            super.H0(savedState.getSuperState());
            setText(savedState.text);
        } else {
            super.H0(parcelable);
        }
    }

    /**
     * When p0() is true the superclass state is returned as is. Otherwise it is wrapped together
     * with the current text so H0 can restore it.
     */
    @Override
    protected Parcelable I0() {
        Parcelable I0 = super.I0();
        if (p0()) {
            return I0;
        }
        SavedState savedState = new SavedState(I0);
        savedState.text = getText();
        return savedState;
    }

    @Override
    protected void J0(Object obj) {
        // The value must be a String (or null), or the cast throws. It passes through b0 before
        // being stored with setText.
        setText(b0((String) obj));
    }

    @Override
    protected void B0() {
        // In this branch the dialog is built here instead of by the superclass. dialogResult is
        // reset after createDialog so that a positive click left over from an earlier dialog
        // cannot commit text on this one.
        if (!z) {
            createDialog(null);
            dialogResult = 0;
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.show();
                // Theme colours are applied after show(), once the EditText is attached. Each
                // callback tints the cursor and the selection handles with a single colour; the
                // day and night variants also set the stroke, hint and text colours.
                VThemeIconUtils.applySystemColor(dialog.getContext(), VThemeIconUtils.isSystemColorEnabled(), new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        LogUtils2.debug("setMyDynamicColor");
                        // set is false here, so the theme colour never replaces the stored
                        // cursorTintList; setCursorTint still records it in cursorColor.
                        setCursorTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.ACCENT_COLOR_TYPE, VThemeIconUtils.ACCENT_DAY_LEVEL)), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.ACCENT_COLOR_TYPE, VThemeIconUtils.ACCENT_DAY_LEVEL)));
                        setStrokeColor(VThemeIconUtils.getThemeColor(
                                context, VThemeIconUtils.ACCENT_COLOR_TYPE, VThemeIconUtils.ACCENT_DAY_LEVEL
                        ));
                        if (editText != null) {
                            editText.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.HINT_LEVEL)));
                            editText.setTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.TEXT_DAY_LEVEL));
                        }
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        LogUtils2.debug("setMyDynamicColorNightMode");
                        setCursorTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.ACCENT_COLOR_TYPE, VThemeIconUtils.ACCENT_NIGHT_LEVEL)), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.ACCENT_COLOR_TYPE, VThemeIconUtils.ACCENT_NIGHT_LEVEL)));
                        setStrokeColor(VThemeIconUtils.getThemeColor(
                                context, VThemeIconUtils.ACCENT_COLOR_TYPE, VThemeIconUtils.ACCENT_NIGHT_LEVEL
                        ));
                        if (editText != null) {
                            editText.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.HINT_LEVEL)));
                            editText.setTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.TEXT_COLOR_TYPE, VThemeIconUtils.TEXT_NIGHT_LEVEL));
                        }
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] RGBs) {
                        // Day mode takes its tint from one entry of RGBs and night mode from
                        // another.
                        setCursorTint(ColorStateList.valueOf(RGBs[2]), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(RGBs[2]));
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] RGBs) {
                        setCursorTint(ColorStateList.valueOf(RGBs[1]), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(RGBs[1]));
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float viewOSVersion) {
                        int RGB = VThemeIconUtils.getSystemPrimaryColor();
                        // -1 is treated as "no system colour", and the cursor and handles are then
                        // left untinted.
                        if (RGB != -1) {
                            setCursorTint(ColorStateList.valueOf(RGB), PorterDuff.Mode.SRC_IN, false);
                            setSelectHandleTint(ColorStateList.valueOf(RGB));
                        }
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // A stored tint whose default colour is -1 counts as unset. The fallback
                        // resource depends on whether the ROM version is at least 15.
                        if (cursorTintList == null || cursorTintList.getDefaultColor() == -1) {
                            if (DeviceUtils2.getRomVersion(context) >= 15) {
                                cursorTintList = ColorStateList.valueOf(ContextCompat.getColor(context, c0_2.b));
                            } else {
                                cursorTintList = ColorStateList.valueOf(ContextCompat.getColor(context, c0_2.a));
                            }
                        }

                        setCursorTint(cursorTintList, PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(cursorTintList);
                    }
                });
            }
        } else {
            super.B0();
        }
    }

    /**
     * Last cursor colour applied to the current EditText. The dismiss listener resets it to 0, so
     * the first tint on a new dialog is never skipped.
     */
    private int cursorColor;
    /**
     * Works only on API 29+, where the cursor drawable can be read and replaced. It returns early
     * when the tint's default colour equals cursorColor. For example, tinting red twice re-tints
     * only once. A null tint records -1. The stored tint is kept only when set is true.
     */
    private void setCursorTint(ColorStateList tint, PorterDuff.Mode tintMode, boolean set) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (tint != null && tint.getDefaultColor() == cursorColor) {
                return;
            }
            if (editText != null) {
                Drawable cursorDrawable = editText.getTextCursorDrawable();
                cursorDrawable = ViewUtils.tintDrawable(cursorDrawable, tint, tintMode);
                editText.setTextCursorDrawable(cursorDrawable);
                if (set) {
                    this.cursorTintList = tint;
                }
                cursorColor = tint == null ? -1 : tint.getDefaultColor();
            }
        }
    }

    /**
     * On API 29+, each of the left, right and centre selection handles that exists is tinted with
     * SRC_IN and installed again. editText must be non-null when this is called.
     */
    private void setSelectHandleTint(ColorStateList cursorTintList) {
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable handleLeftDrawable = editText.getTextSelectHandleLeft();
            Drawable handleRightDrawable = editText.getTextSelectHandleRight();
            Drawable handleDrawable = editText.getTextSelectHandle();
            if (handleLeftDrawable != null) {
                handleLeftDrawable = ViewUtils.tintDrawable(handleLeftDrawable, cursorTintList, PorterDuff.Mode.SRC_IN);
                editText.setTextSelectHandleLeft(handleLeftDrawable);
            }
            if (handleRightDrawable != null) {
                handleRightDrawable = ViewUtils.tintDrawable(handleRightDrawable, cursorTintList, PorterDuff.Mode.SRC_IN);
                editText.setTextSelectHandleRight(handleRightDrawable);
            }
            if (handleDrawable != null) {
                handleDrawable = ViewUtils.tintDrawable(handleDrawable, cursorTintList, PorterDuff.Mode.SRC_IN);
                editText.setTextSelectHandle(handleDrawable);
            }
        }
    }

    DialogHelper getDialogHelper() {
        return null;
    }

    static NeutralButtonListener getNeutralButtonListener(EditTextPreference preference) {
        return null;
    }

    /**
     * A non-null argument replaces the stored dialog and skips building. Otherwise a dialog is
     * built only when none is alive. Either way, the selection, IME request and soft-input mode
     * below are applied to whichever dialog results.
     */
    public Dialog createDialog(Dialog dialog) {
        if (dialog != null) {
            this.dialog = dialog;
        }
        if (this.dialog == null) {

            if (dialogBuilder == null) {
                dialogBuilder = new androidx.preference.b_2();
            }
            dialogBuilder.s(2);
            dialogBuilder.l(u1());
            dialogBuilder.m(w1());
            dialogBuilder.p(x1());
            // The negative listener records its result and dismisses, so the dismiss listener sees
            // BUTTON_NEGATIVE and commits nothing.
            dialogBuilder.n(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogResult = DialogInterface.BUTTON_NEGATIVE;
                    dialog.dismiss();
                }
            });

            // The positive listener only records its result. Committing happens in the dismiss
            // listener, which reads dialogResult.
            dialogBuilder.q(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogResult = DialogInterface.BUTTON_POSITIVE;
                }
            });

            // The layout is inflated without a parent. The message view and the neutral button
            // stay hidden unless their text is non-empty.
            View layout = LayoutInflater.from(context).inflate(f0_2.e, null);
            if (!TextUtils.isEmpty(message)) {
                TextView messageText = layout.findViewById(e0_2.d);
                if (messageText != null) {
                    messageText.setText(message);
                    messageText.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(neutralButtonText)) {
                VButton neutralButton = layout.findViewById(e0_2.b);
                if (neutralButton != null) {
                    neutralButton.setText(neutralButtonText);
                    neutralButton.setVisibility(View.VISIBLE);
                }
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNeutralButtonListener(EditTextPreference.this);
                    }
                });
            }
            dialogBuilder.t(layout);
            this.dialog = androidx.preference.a_2.a(context, dialogBuilder).b();
            // The order matters. First the text is committed: setText stores it and G receives the
            // same string. Then, when P is true, the field is reset to the stored text. An
            // accessibility event is then posted from j() after 100 ms. Finally the shared fields
            // are cleared so the next B0 starts clean.
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog1) {
                    if (dialogResult == DialogInterface.BUTTON_POSITIVE && editText != null) {
                        setText(editText.getText().toString());
                        G(editText.getText().toString());
                    }

                    if (editText != null) {
                        if (P) {
                            editText.setText(getText());
                        }
                    }
                    if (j() != null) {
                        j().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                j().sendAccessibilityEvent(128);
                            }
                        }, 100);
                    }

                    EditTextPreference.this.dialog = null;
                    editText = null;
                    cursorColor = 0;
                }
            });

            // The field is filled with the stored text, hint and input type. requestFocus matters
            // because showKeyboard only asks for the keyboard while this view is focused.
            editText = layout.findViewById(e0_2.a);
            if (editText != null) {
                editText.setText(getText());
                if (t) {
                    editText.setTextColor(ResourceUtils.getColor(O(), ResourceLookupUtils.resolveIdentifier(O(), c0_2.f, true, "text_menu_color", "color", "vivo")));
                }
                editText.setHint(getHint());
                if (!OsVersionUtils.isCustomTheme()) {
                    // Skipped under a custom theme. Otherwise the hint colour resource is chosen
                    // by whether the ROM version is above 14.
                    editText.setHintTextColor(DeviceUtils2.getRomVersion(O()) > 14 ? O().getResources().getColor(c0_2.d) : O().getResources().getColor(c0_2.c));
                }
                editText.setInputType(getInputType());
                editText.requestFocus();
                editText.setTypeface(Typeface.DEFAULT);
                // setStrokeColor later assumes this background is a LayerDrawable whose first
                // layer is a GradientDrawable.
                editText.setBackground(context.getResources().getDrawable(isLargeScreen ? d0_2.c : d0_2.b));
                if (DeviceUtils2.isLargeScreen(context)) {
                    // On large screens with API 30+, the cursor is shown only while the IME inset
                    // is visible. Returning the insets unchanged leaves dispatch to other views
                    // intact.
                    editText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                            if (Build.VERSION.SDK_INT >= 30) {
                                boolean visible = insets.isVisible(WindowInsets.Type.ime());
                                editText.setCursorVisible(visible);
                                LogUtils2.info("vandroidxpreference_6.0.0.3", " inputMethodVisible " + " = " + visible + ";");
                            }
                            return insets;
                        }
                    });
                }
            }
        }

        // Puts the caret after the existing text; for "abc" the selection becomes 3. Failures are
        // logged, not thrown.
        if (this.dialog != null && !TextUtils.isEmpty(getText())) {
            try {
                editText.setSelection(getText().length());
            } catch (Exception e) {
                LogUtils2.logError("vandroidxpreference_6.0.0.3", "setSelection error:", e);
            }
        }
        if (this.dialog != null) {
            Window window = this.dialog.getWindow();
            // API 30+ passes the window to t_2.a_2.a. Older versions start the timed retry loop of
            // requestImeShow.
            if (Build.VERSION.SDK_INT >= 30) {
                t_2.a_2.a(window);
            } else {
                requestImeShow();
            }
        }
        // The IME is requested always visible, and ADJUST_NOTHING keeps the window from resizing
        // or panning when it appears.
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return this.dialog;
    }

    /**
     * Runs while a request is pending. If the EditText is focused and showSoftInput succeeds, the
     * request is cleared. If it fails, showImeRunnable is reposted after 50 ms, and removing any
     * earlier post first keeps only one retry queued. Losing focus also clears the request.
     */
    void showKeyboard() {
        if (isKeyboardRequestPending()) {
            View focused = editText;
            if (focused != null && focused.isFocused()) {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean result = imm.showSoftInput(editText, 0);
                if (result) {
                    setKeyboardRequested(false);
                } else {
                    editText.removeCallbacks(showImeRunnable);
                    editText.postDelayed(showImeRunnable, 50);
                }
            } else {
                setKeyboardRequested(false);
            }
        }
    }

    @Override
    protected void r(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.r(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        dialogBuilder = new androidx.preference.b_2();
        TypedArray a = context.obtainStyledAttributes(attrs, i0_2.m1, defStyleAttr, defStyleRes);

        layoutResId = a.getResourceId(i0_2.G1, -1);
        message = a.getText(i0_2.H1);
        neutralButtonText = a.getText(i0_2.F1);
        if (a.hasValue(i0_2.n1)) {
            hint = a.getText(i0_2.n1);
        }
        if (a.hasValue(i0_2.o1)) {
            inputType = a.getInt(i0_2.o1, InputType.TYPE_CLASS_TEXT);
        }
        a.recycle();
    }

    /**
     * Set text.
     *
     * @param text the text
     */
    public void setText(String text) {
        // Blankness is compared before and after the change, so t0 fires only when it flips. For
        // example, going from "" to "a" gives wasBlank true and isBlank false, so t0(false) is
        // called. s0 runs on every call.
        final boolean wasBlank = m1();
        this.text = text;
        P0(text);
        final boolean isBlank = m1();
        if (isBlank != wasBlank) {
            t0(isBlank);
        }
        s0();
    }

    public String getText() {
        return text;
    }

    /**
     * Gets hint.
     *
     * @return the hint
     */
    public CharSequence getHint() {
        return hint;
    }

    /**
     * Gets input type.
     *
     * @return the input type
     */
    public int getInputType() {
        return inputType;
    }

    @Override
    public boolean m1() {
        // Null or empty text is blank; otherwise the superclass decides.
        return TextUtils.isEmpty(text) || super.m1();
    }

    /**
     * The width comes from dp2px: 5dp on large screens, 1dp otherwise. If the background is not
     * the expected LayerDrawable with a GradientDrawable at index 0, the cast fails and the error
     * is logged.
     */
    private void setStrokeColor(int color) {
        try {
            LayerDrawable layer = (LayerDrawable) editText.getBackground();
            GradientDrawable gradientDrawable = (GradientDrawable) layer.getDrawable(0);
            gradientDrawable.setStroke(DensityUtils.dp2px(isLargeScreen ? 5.0f : 1.0f), color);
            editText.setBackground(layer);
        } catch (Exception e) {
            LogUtils2.logError("vandroidxpreference_6.0.0.3", "setEditTextBackground======", e);
        }
    }

    /**
     * Retry target that showKeyboard posts to itself while the IME refuses to show.
     */
    private Runnable showImeRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    /**
     * -1 means no keyboard request is pending; any other value is the time stamp taken by
     * setKeyboardRequested(true).
     */
    private long requestTimeMillis = -1;

    // A keyboard request stays pending for one second.
    private boolean isKeyboardRequestPending() {
        return requestTimeMillis != -1 && requestTimeMillis + 1000 > SystemClock.currentThreadTimeMillis();
    }

    private void setKeyboardRequested(boolean requested) {
        // Time stamps come from SystemClock.currentThreadTimeMillis, the same clock
        // isKeyboardRequestPending compares against.
        requestTimeMillis = requested ? SystemClock.currentThreadTimeMillis() : -1;
    }

    protected void requestImeShow() {
        // The pending window must start before the first attempt, or showKeyboard would return
        // without doing anything.
        setKeyboardRequested(true);
        showKeyboard();
    }

    public interface NeutralButtonListener {

    }

    public interface DialogHelper {

    }

    /**
     * A {@link Preference.g_2} that provides a user-visible description
     * for a preference. For use by {@link EditTextPreference}.
     *
     */
    public static final class TextSummaryProvider implements Preference.g_2<EditTextPreference> {
        private static TextSummaryProvider instance;

        private TextSummaryProvider() {
        }

        /**
         * Gets instance.
         *
         * @return The singleton instance of this {@link Preference.g_2}
         */
        public static TextSummaryProvider getInstance() {
            // Created on first use and shared by every EditTextPreference afterwards.
            if (instance == null) {
                instance = new TextSummaryProvider();
            }
            return instance;
        }

        @Override
        public CharSequence a(EditTextPreference preference) {
            // Null or empty text shows the string resource g0_2.c instead of the value.
            if (TextUtils.isEmpty(preference.getText())) {
                return preference.O().getString(g0_2.c);
            } else {
                return preference.getText();
            }
        }
    }

    /**
     * The parcel holds the superclass data followed by the text. The Parcel constructor reads them
     * in the same order, so the two must change together.
     */
    private static class SavedState extends BaseSavedState {
        /**
         * The Text.
         */
        String text;

        /**
         * Instantiates a new Saved state.
         *
         * @param source the source
         */
        SavedState(Parcel source) {
            super(source);
            text = source.readString();
        }

        /**
         * Instantiates a new Saved state.
         *
         * @param superState the super state
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(text);
        }

        /**
         * Creates saved states from parcels.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Instantiates a new Edit text preference.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Computed before r runs, and later read by createDialog and setStrokeColor.
        isLargeScreen = DeviceUtils2.isLargeScreen(context);
        final TypedArray a = context.obtainStyledAttributes(attrs, i0_2.w, defStyleAttr, defStyleRes);
        // The summary provider is installed only when attribute i0_2.x reads true; it defaults to
        // false. The remaining attributes are read in r.
        if (j0_2.b(a, i0_2.x, i0_2.x, false)) {
            // Use the text as summary when the attribute asks for it
            j1(EditTextPreference.TextSummaryProvider.getInstance());
        }
        a.recycle();
        r(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Instantiates a new Edit text preference.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Instantiates a new Edit text preference.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public EditTextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, j0_2.a(context, b0_2.d, android.R.attr.editTextPreferenceStyle));
    }
}
