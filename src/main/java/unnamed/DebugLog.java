/*
 * Writes one info line to logcat under the DebugLog tag.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {

    public static void i(String msg) {
        Log.i("DebugLog", msg);
    }
}
