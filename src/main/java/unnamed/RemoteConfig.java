/*
 * Holds settings parsed from JSON: refresh and event intervals, an event threshold, a list of
 * event URLs and a map of country to server. fromString wraps the parsing and returns null on any
 * failure, while fromJson always returns an object and leaves the defaults in place when given
 * null. getEventUrl picks a random non-empty URL, and getServer prefers a test server set on the
 * default TaurusXAds instance.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taurusx.ads.core.api.TaurusXAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    public String configValue;
    /**
     * The default is 15 minutes in milliseconds; fromJson keeps the same default but reads the
     * value from JSON in seconds.
     */
    public long refreshInterval = 15 * 60 * 1000;
    public int eventInterval = 0;
    public int eventThreshold = 1;
    public List<String> eventUrls = new ArrayList<>();
    public HashMap<String, String> hrais = new HashMap<>();

    public static RemoteConfig fromString(String text) {
        try {
            JSONObject json = new JSONObject(text);
            return fromJson(json);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    public static RemoteConfig fromJson(JSONObject data) {
        RemoteConfig config = new RemoteConfig();
        if (data != null) {
            config.configValue = data.optString("");
            // JSON carries seconds, so 600 becomes 600000 ms; a missing key falls back to 900
            // seconds, which gives 900000.
            config.refreshInterval = data.optLong("refresh_interval", 15 * 60) * 1000;
            // A missing key gives 0, and the product is an int, so values above 2147483 seconds
            // overflow.
            config.eventInterval = data.optInt("event_interval") * 1000;
            config.eventThreshold = data.optInt("event_threshold", 1);

            JSONArray urlArray = data.optJSONArray("event_url");
            if (urlArray != null) {
                int length = urlArray.length();
                for (int i = 0; i < length; i++) {
                    String url = urlArray.optString(i);
                    // Null, missing and empty entries are skipped, so eventUrls holds only
                    // non-empty strings.
                    if (!TextUtils.isEmpty(url)) {
                        config.eventUrls.add(url);
                    }
                }
            }

            JSONArray hraisArray = data.optJSONArray("hrais");
            if (hraisArray != null) {
                int len = hraisArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = hraisArray.optJSONObject(i);
                    // A non-object element makes item null, and the resulting NullPointerException
                    // is caught only when parsing goes through fromString.
                    String country = item.optString("");
                    String server = item.optString("");
                    // A later entry with the same key replaces the earlier one.
                    config.hrais.put(country, server);
                }
            }
        }
        return config;
    }

    public static RemoteConfig create() {
        return new RemoteConfig();
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    // Shuffles the list and returns its first non-empty entry, or the default value.
    public final String pickUrl(List<String> urls, String defaultValue) {
        String result = defaultValue;
        if (urls != null && !urls.isEmpty()) {
            // The shuffle reorders the caller's list in place, which here is eventUrls itself, so
            // successive calls can return different URLs.
            Collections.shuffle(urls);
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    result = url;
                    break;
                }
            }
        }
        return result;
    }

    public int getEventInterval() {
        return eventInterval;
    }

    public int getEventThreshold() {
        return eventThreshold;
    }

    public String getServer() {
        // A non-empty test server takes precedence over defaultServer.
        String testServer = TaurusXAds.getDefault().getTestServer();
        if (!TextUtils.isEmpty(testServer)) {
            return testServer;
        }
        return defaultServer();
    }

    public HashMap<String, String> getHrais() {
        return hrais;
    }

    public String getEventUrl() {
        return pickUrl(eventUrls, "");
    }

    @Override
    @NonNull
    public String toString() {
        return "" + configValue + ", refresh_interval is " + refreshInterval
                + ", event_interval is " + eventInterval
                + ", event_threshold is " + eventThreshold
                + ", event_url is " + eventUrls;
    }

    public static String defaultServer() {
        return "";
    }
}
