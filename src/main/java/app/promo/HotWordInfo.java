/*
 * Gson maps JSON into this plain data holder for one hot word entry: two identifiers, a count, a
 * maxShowCount, a first exposure timestamp and two int flags.
 */
package app.promo;

import com.google.gson.annotations.SerializedName;

public class HotWordInfo {
    @SerializedName("count")
    public int count;
    @SerializedName("firstExpTime")
    public long firstExpTime;
    @SerializedName("hasOver")
    public int hasOver;
    @SerializedName("hasReport")
    public int hasReport;
    @SerializedName("hotWordId")
    public String hotWordId;
    @SerializedName("id")
    public int id;
    @SerializedName("maxShowCount")
    public int maxShowCount;
}
