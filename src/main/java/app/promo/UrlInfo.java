package app.promo;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills mUrl from the JSON key url. If the key is absent, mUrl is null.
 */
public class UrlInfo {
    @SerializedName("url")
    public String mUrl;
}
