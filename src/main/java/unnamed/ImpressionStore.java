/*
 * A process-wide, thread-safe map from ad unit id to the wall-clock time of that unit's last
 * recorded impression.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// When each ad was last shown.
public class ImpressionStore {
    private static final ImpressionStore INSTANCE = new ImpressionStore();
    /**
     * ConcurrentHashMap rejects null keys, so an impression whose adUnitId is null throws
     * NullPointerException on both read and write.
     */
    private final Map<String, Long> lastTimes = new ConcurrentHashMap<>();

    public static ImpressionStore getInstance() {
        return INSTANCE;
    }

    // 0 when that ad was never shown.
    public long getLastImpressionTime(AdImpression impression) {
        return lastTimes.getOrDefault(impression.adUnitId, 0L);
    }

    public void recordImpression(AdImpression impression) {
        // Recording the same unit again overwrites its time; only the latest impression is kept.
        lastTimes.put(impression.adUnitId, System.currentTimeMillis());
    }
}
