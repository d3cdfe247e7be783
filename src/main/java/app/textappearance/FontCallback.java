/*
 * Receives a loaded typeface, flagged if served from memory, or a failure reason.
 */
package app.textappearance;

import android.graphics.Typeface;

public abstract class FontCallback {
  public abstract void onFontRetrieved(Typeface typeface, boolean fromMemoryCache);

  public abstract void onFontRetrievalFailed(int reason);
}
