/*
 * Frequency cap that allows an impression only when the stored last impression time falls in a
 * different clock hour from now. The comparison uses year, month, day of month and hour in local
 * time through android.text.format.Time.
 */
package unnamed;

import android.text.format.Time;

import com.taurusx.ads.core.api.utils.LogUtil;

public class HourlyCap implements FrequencyCap {
    @Override
    public boolean isAllowed(AdImpression impression) {
        long lastImpressionTime = ImpressionStore.getInstance().getLastImpressionTime(impression);
        // Example: a last impression at 10:59 and a current time of 11:00 are in different hours,
        // so the impression is allowed; 10:01 and 10:59 on the same day are blocked.
        return !sameHour(lastImpressionTime);
    }

    public final boolean sameHour(long time) {
        Time lastImpTime = new Time();
        lastImpTime.set(time);
        int lastImpYear = lastImpTime.year;
        int lastImpMonth = lastImpTime.month;
        int lastImpDay = lastImpTime.monthDay;
        int lastImpHour = lastImpTime.hour;
        LogUtil.d("HourCap", "Last Imp Time: " + formatTime(lastImpTime));

        Time curTime = new Time();
        curTime.set(System.currentTimeMillis());
        LogUtil.d("HourCap", "Current Time: " + formatTime(curTime));

        return lastImpYear == curTime.year &&
                lastImpMonth == curTime.month &&
                lastImpDay == curTime.monthDay &&
                lastImpHour == curTime.hour;
    }

    @Override
    public String formatTime(Time time) {
        // Time.month is zero-based, so January prints as 0.
        return time.year + "-" + time.month + "-" + time.monthDay + ":" + time.hour;
    }

}
