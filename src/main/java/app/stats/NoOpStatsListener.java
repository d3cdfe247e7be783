/*
 * Implements StatsListener by ignoring every event and its data.
 */
package app.stats;

import java.util.HashMap;

/**
 * StatsListener的默认空实现
 */
public class NoOpStatsListener implements StatsListener {
    @Override
    public void onEvent(String key, HashMap<String, String> data) {
        // DO NOTHING
    }
}
