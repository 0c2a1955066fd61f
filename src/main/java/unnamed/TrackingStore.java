/*
 * Writes and deletes rows of the events table through a database that the caller opens and owns.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class TrackingStore {
    public static final String TABLE = "events";

    public void insert(SQLiteDatabase db, TrackEvent event) {
        ContentValues values = new ContentValues();
        values.put("id", event.id);
        values.put("payload", event.payload);
        // Replace on conflict: inserting an id that is already present overwrites its payload
        // instead of failing.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean delete(SQLiteDatabase db, String eventId) {
        // True only when a row with that id existed and was deleted, so a second delete of the
        // same id gives false.
        return db.delete(TABLE, "id = ?", new String[]{eventId}) > 0;
    }
}
