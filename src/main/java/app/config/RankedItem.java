/*
 * Gson-mapped ranked title with its rank and request id, held in public fields.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class RankedItem {
    @SerializedName("rank")
    public int rank;

    @SerializedName("title")
    public String title;

    @SerializedName("requestId")
    public String requestId;
}
