/*
 * Contract for deciding whether an ad impression may be shown now, and for formatting a Time.
 */
package unnamed;

import android.text.format.Time;

public interface FrequencyCap {

    boolean isAllowed(AdImpression impression);

    String formatTime(Time time);
}
