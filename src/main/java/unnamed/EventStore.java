/*
 * Lazily created process-wide holder that opens a writable SQLite database in init and passes
 * event inserts and deletes on to a TrackingStore, with both calls serialised on the instance
 * lock. Until init has run, add does nothing and remove returns false.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EventStore {

    public static volatile EventStore instance;

    public static EventStore getInstance() {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase database;
    public TrackingStore store;

    public void init(Context context) {
        try {
            // If opening fails, the error is logged and database stays null, but store is still
            // created, so later calls pass a null database to TrackingStore.
            database = new DatabaseHelper(context).getWritableDatabase();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        store = new TrackingStore();
    }

    public synchronized void add(TrackEvent event) {
        if (store != null) {
            store.insert(database, event);
        }
    }

    public synchronized boolean remove(String eventId) {
        if (store != null) {
            return store.delete(database, eventId);
        }
        return false;
    }

}
