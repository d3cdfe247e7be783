/*
 * Gson-mapped size of a clickable area: JSON key downHeight fills topMargin and hotHeight fills
 * clickAreaHeight, both floats left at 0 when a key is absent.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class HotAreaParam {
    @SerializedName("downHeight")
    private float topMargin;

    @SerializedName("hotHeight")
    private float clickAreaHeight;

    public float getClickAreaHeight() {
        return this.clickAreaHeight;
    }

    public float getTopMargin() {
        return this.topMargin;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HotAreaParam{clickAreaHeight=");
        sb.append(this.clickAreaHeight);
        sb.append(", topMargin=");
        sb.append(this.topMargin);
        sb.append("}");
        return sb.toString();
    }
}
