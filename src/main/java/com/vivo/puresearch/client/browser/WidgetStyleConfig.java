/*
 * Gson-mapped widget style settings held in public fields: a pendant style, a float search box
 * style, and separate black and white opacity values for both the pendant and the search box.
 */
package com.vivo.puresearch.client.browser;

import com.google.gson.annotations.SerializedName;

public class WidgetStyleConfig {
    @SerializedName("pendantStyle")
    public int pendantStyle;

    @SerializedName("searchBoxStyle")
    public float mSearchBoxStyle;

    @SerializedName("pendantOpacityBlack")
    public int mPendantOpacityBlack;

    @SerializedName("pendantOpacityWhite")
    public int mPendantOpacityWhite;

    @SerializedName("searchBoxOpacityBlack")
    public int mSearchBoxOpacityBlack;

    @SerializedName("searchBoxOpacityWhite")
    public int mSearchBoxOpacityWhite;
}
