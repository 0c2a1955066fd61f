package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

// Asks the device's ID service for the id it keeps for an app id, on a thread of its own.
public class SdkManager {
    public static final String AUTHORITY = "deviceid.service";
    private static final Object LOCK = new Object();
    private static String result;

    private final CallbackHandler handler;

    public SdkManager(Context context) {
        HandlerThread thread = new HandlerThread("SdkManager");
        thread.start();
        handler = new CallbackHandler(this, thread.getLooper(), context);
    }

    public static Object getLock() {
        return LOCK;
    }

    public static void setResult(String value) {
        result = value;
    }

    // The id, or null when the device has no ID service.
    public static String queryByAppId(Context context, String appId) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + appId);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    // The id, or null when no answer came within five seconds.
    public String query(String appId) throws InterruptedException {
        Message message = handler.obtainMessage(666);
        Bundle data = new Bundle();
        data.putString("appid", appId);
        message.setData(data);
        synchronized (LOCK) {
            result = null;
            handler.sendMessage(message);
            LOCK.wait(5000);
            return result;
        }
    }
}
