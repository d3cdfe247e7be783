/*
 * Gson-mapped deep link target holding the link, a jump type and a package name, read through
 * getters and never set by this class.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class DeepLinkInfo {
    @SerializedName("dpLink")
    private String mDpLink;

    @SerializedName("jumpType")
    private int mJumpType;

    @SerializedName("packageName")
    private String mPkgName;

    public String getDpLink() {
        return mDpLink;
    }

    public int getJumpType() {
        return mJumpType;
    }

    public String getPackageName() {
        return mPkgName;
    }
}
