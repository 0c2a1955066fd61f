/*
 * Creates the events table that TrackingStore writes to, with a text id as key and a text payload,
 * the first time the database is opened.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The tracking database: one table of tracking events.
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "tracking.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on id is what lets TrackingStore's replace-on-conflict insert overwrite
        // an event that has the same id.
        db.execSQL("CREATE TABLE " + TrackingStore.TABLE + " (id TEXT PRIMARY KEY, payload TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
