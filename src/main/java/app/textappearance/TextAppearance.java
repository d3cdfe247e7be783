/*
 * Reads a text appearance style into fields once in the constructor, then resolves a typeface and
 * applies size, colors, shadow, letter spacing and synthetic bold or italic to a TextPaint. A
 * typeface comes from a synchronous font-resource load, an asynchronous ResourcesCompat.getFont
 * request, or a fallback built from the family name or typeface index. fontResolved records that
 * loading has settled, so later calls reuse the stored typeface. updateDrawState is the entry: it
 * calls applyToPaint, which picks the route, then sets colors for the paint's state.
 */
package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.core.content.res.ResourcesCompat;

import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.vbadgedrawable.BadgeAttrs;
import com.torviria.widget.vbadgedrawable.BadgeColors;

public class TextAppearance {
  public final int textStyle;
  public final int fontFamilyIndex;
  public final String fontFamily;
  private final int fontId;
  private ColorStateList textColor;
  public final ColorStateList hintColor;
  public final ColorStateList highlightColor;
  public final boolean allCaps;
  public final ColorStateList shadowColor;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final boolean hasLetterSpacing;
  public final float letterSpacing;

  private float textSize;

  private Typeface typeface;

  /**
   * Set true after a synchronous load attempt, when fontId is 0, or once an async request succeeds
   * or fails; after that, loadTypeface returns the stored typeface without loading.
   */
  private boolean fontResolved = false;

  public TextAppearance(Context context, int id) {
    TypedArray array = context.obtainStyledAttributes(id, BadgeAttrs.textAppearanceAttrs);
    setTextSize(array.getDimension(BadgeAttrs.textSizeAttr, 0));

    textColor = TextAppearanceUtils.getColorStateList(context, array, BadgeAttrs.textColorAttr);
    if (textColor == null) {
      textColor = context.getColorStateList(BadgeColors.defaultTextColor);
    }
    setTextColor(textColor);

    hintColor = TextAppearanceUtils.getColorStateList(context, array, BadgeAttrs.hintColorAttr);
    highlightColor = TextAppearanceUtils.getColorStateList(context, array, BadgeAttrs.highlightColorAttr);

    textStyle = array.getInt(BadgeAttrs.textStyleAttr, 0);
    // Defaults to 1, which resolveTypeface maps to sans serif.
    fontFamilyIndex = array.getInt(BadgeAttrs.typefaceAttr, 1);
    int fontFamilyId =
            TextAppearanceUtils.getValueIndex(
                    array, BadgeAttrs.fontFamilyAttr, BadgeAttrs.fontFamilyAttr);
    // 0 when the family attribute is not a resource reference; requestFont then treats the font as
    // already resolved.
    fontId = array.getResourceId(fontFamilyId, 0);
    fontFamily = array.getString(fontFamilyId);
    allCaps = array.getBoolean(BadgeAttrs.allCapsAttr, false);

    shadowColor = TextAppearanceUtils.getColorStateList(context, array, BadgeAttrs.shadowColorAttr);
    shadowDx = array.getFloat(BadgeAttrs.shadowDxAttr, 0);
    shadowDy = array.getFloat(BadgeAttrs.shadowDyAttr, 0);
    shadowRadius = array.getFloat(BadgeAttrs.shadowRadiusAttr, 0);
    // Recorded so applyTypeface changes the paint's letter spacing only when the style sets one.
    hasLetterSpacing = array.hasValue(BadgeAttrs.letterSpacingAttr);
    letterSpacing = array.getFloat(BadgeAttrs.letterSpacingAttr, 0);

    array.recycle();
  }

  private void resolveTypeface() {
    // Keeps any typeface already set; otherwise tries the family name with textStyle, then maps
    // the index (1 sans serif, 2 serif, 3 monospace, else default) and applies textStyle.
    if (this.typeface == null && this.fontFamily != null) {
      this.typeface = Typeface.create(this.fontFamily, this.textStyle);
    }

    if (this.typeface == null) {
      switch (this.fontFamilyIndex) {
        case 1:
          this.typeface = Typeface.SANS_SERIF;
          break;
        case 2:
          this.typeface = Typeface.SERIF;
          break;
        case 3:
          this.typeface = Typeface.MONOSPACE;
          break;
        default:
          this.typeface = Typeface.DEFAULT;
      }

      this.typeface = Typeface.create(this.typeface, this.textStyle);
    }
  }

  private boolean hasFontResource(Context context) {
    return this.fontId != 0 && ResourcesCompat.c(context, this.fontId) != null;
  }

  public Typeface getTypeface() {
    this.resolveTypeface();
    return this.typeface;
  }

  public Typeface loadTypeface(Context context) {
    if (this.fontResolved) {
      return this.typeface;
    } else {
      if (!context.isRestricted()) {
        try {
          // Unsupported-operation and not-found errors are dropped and other exceptions logged;
          // either way resolveTypeface below supplies a typeface if none loaded.
          this.typeface = ResourcesCompat.g(context, this.fontId);
          if (this.typeface != null) {
            this.typeface = Typeface.create(this.typeface, this.textStyle);
          }
        } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
          // fall back to the resolved default typeface below
        } catch (Exception e) {
          LogUtils2.logException("VTextAppearance",
                  "Error loading font " + this.fontFamily, e);
        }
      }

      this.resolveTypeface();
      this.fontResolved = true;
      return this.typeface;
    }
  }

  /**
   * Applies the fallback typeface at once so the paint is usable, then reapplies whatever
   * requestFont later delivers.
   */
  public void applyFontAsync(Context context, final TextPaint paint, final FontCallback callback) {
    Typeface typeface = this.getTypeface();
    this.applyTypeface(paint, typeface);
    this.requestFont(context, new FontCallback() {
      public void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
        TextAppearance.this.applyTypeface(paint, typeface);
        callback.onFontRetrieved(typeface, fromMemoryCache);
      }

      public void onFontRetrievalFailed(int reason) {
        callback.onFontRetrievalFailed(reason);
      }
    });
  }

  public void requestFont(Context context, final FontCallback callback) {
    if (this.hasFontResource(context)) {
      this.loadTypeface(context);
    } else {
      this.resolveTypeface();
    }

    // No font resource means nothing to fetch, so the fallback is reported as retrieved from
    // memory.
    if (this.fontId == 0) {
      this.fontResolved = true;
    }

    if (this.fontResolved) {
      callback.onFontRetrieved(this.typeface, true);
    } else {
      try {
        // Both success and failure mark fontResolved so the request is not repeated.
        ResourcesCompat.getFont(context, this.fontId, new ResourcesCompat.FontCallback() {
          public void onFontRetrieved(Typeface typeface) {
            TextAppearance.this.typeface =
                Typeface.create(typeface, TextAppearance.this.textStyle);
            TextAppearance.this.fontResolved = true;
            callback.onFontRetrieved(TextAppearance.this.typeface, false);
          }

          public void onFontRetrievalFailed(int reason) {
            TextAppearance.this.fontResolved = true;
            callback.onFontRetrievalFailed(reason);
          }
        }, null);
      } catch (Resources.NotFoundException e) {
        this.fontResolved = true;
        callback.onFontRetrievalFailed(1);
      } catch (Exception e) {
        LogUtils2.logException("VTextAppearance",
                "Error loading font " + this.fontFamily, e);
        this.fontResolved = true;
        callback.onFontRetrievalFailed(-3);
      }
    }
  }

  public void setTextColor(ColorStateList textColor) {
    this.textColor = textColor;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  /**
   * Colors are picked for the paint's drawableState with each list's default as fallback; without
   * lists the text is black and the shadow transparent.
   */
  public void updateDrawState(Context context, TextPaint textPaint, FontCallback fontCallback) {
    this.applyToPaint(context, textPaint, fontCallback);
    textPaint.setColor(
        this.textColor != null
            ? this.textColor.getColorForState(
            textPaint.drawableState, this.textColor.getDefaultColor())
            : Color.BLACK);
    textPaint.setShadowLayer(
        this.shadowRadius,
        this.shadowDx,
        this.shadowDy,
        this.shadowColor != null
            ? this.shadowColor.getColorForState(
            textPaint.drawableState, this.shadowColor.getDefaultColor())
            : Color.TRANSPARENT);
  }

  public void applyToPaint(Context context, TextPaint textPaint, FontCallback fontCallback) {
    // A loadable font resource is applied synchronously and fontCallback is not called; otherwise
    // the async path reports through it.
    if (this.hasFontResource(context)) {
      Typeface typeface = this.loadTypeface(context);
      this.applyTypeface(textPaint, typeface);
    } else {
      this.applyFontAsync(context, textPaint, fontCallback);
    }
  }

  public void applyTypeface(TextPaint textPaint, Typeface typeface) {
    textPaint.setTypeface(typeface);
    // Synthesizes only style bits the typeface lacks: textStyle 3 (bold italic) on a bold typeface
    // (style 1) gives 3 & ~1 = 2, so no fake bold but a -0.25 skew.
    int fake = this.textStyle & ~typeface.getStyle();
    textPaint.setFakeBoldText((fake & 1) != 0);
    textPaint.setTextSkewX((fake & 2) != 0 ? -0.25F : 0.0F);
    textPaint.setTextSize(this.textSize);
    if (this.hasLetterSpacing) {
      textPaint.setLetterSpacing(this.letterSpacing);
    }
  }
}
