/*
 * Holds hot-list style settings that Gson maps from the @SerializedName keys. The implicit no-arg
 * constructor runs the field initializers, so any key absent from the JSON keeps its value of 2,
 * 1, 1, 0 or 2 as written.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class HotListStyleConfig {
    // 一行词最大行数
    @SerializedName("firstWordMaxLine")
    private int firstWordMaxLine = 2;
    // 二行词最大行数
    @SerializedName("secondWordMaxLine")
    private int secondWordMaxLine = 1;

    //入口图样式
    @SerializedName("hotListEntranceStyle")
    private int hotListEntranceStyle = 1;
    /**
     * 热点词条层级
     */
    @SerializedName("hotWordDeep")
    private int hotWordDeep = 0;
    /**
     * 入口图颜色样式
     */
    @SerializedName("hotListEntranceColor")
    private int hotListEntranceColor = 2;
}
