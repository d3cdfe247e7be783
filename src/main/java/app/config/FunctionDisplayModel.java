/*
 * Gson-mapped display switch for one function: an int hide flag, a long id, and a name taken from
 * the JSON key name into strategyName.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class FunctionDisplayModel {
    @SerializedName("hide")
    private int hide;
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String strategyName;

    public int getHide() {
        return hide;
    }

    public long getId() {
        return id;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }
}
