/*
 * One tracking event row: its id, which is the table's primary key, and a text payload.
 */
package unnamed;

public class TrackEvent {
    public final String id;
    public final String payload;

    public TrackEvent(String id, String payload) {
        this.id = id;
        this.payload = payload;
    }
}
