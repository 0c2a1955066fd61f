/*
 * Sends named events to AppLog, either with no parameters or with exactly one key and value in an
 * immutable single-entry map.
 */
package unnamed;

import com.bytedance.applog.AppLog;

import java.util.Collections;

public final class Analytics {

    public static void logEvent(String name) {
        AppLog.onEvent(name, null);
    }

    public static void logEventWithParam(String name, String key, String value) {
        AppLog.onEvent(name, Collections.singletonMap(key, value));
    }
}
