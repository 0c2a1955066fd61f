// Stand-in for ByteDance AppLog analytics (not served by any registry): keeps the user id and the
// events it was given, so that a run can see them.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppLog {
    public static volatile String userUniqueId;
    public static final List<String> events = new ArrayList<>();

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static synchronized void onEvent(String name, Map<String, String> params) {
        events.add(params == null ? name : name + params);
    }
}
