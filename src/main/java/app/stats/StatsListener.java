/*
 * Callback contract that receives a stats event key and its string-to-string data map.
 */
package app.stats;

import java.util.HashMap;

public interface StatsListener {
    void onEvent(String key, HashMap<String, String> data);
}
