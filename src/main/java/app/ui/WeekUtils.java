/*
 * Static calendar helpers: weekday labels, and a day number that stays the same for every instant
 * within one local day.
 */
package app.ui;

import java.util.List;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;

/**
 * Day helpers for the seven-day study calendar on the course tab.
 */
public final class WeekUtils {
    /**
     * Short weekday names in Calendar.DAY_OF_WEEK order, so index 0 is Sunday.
     */
    public static final List WEEKDAYS = CollectionsKt.listOf(new String[]{"日", "一", "二", "三", "四", "五", "六"});

    private WeekUtils() {
    }

    /**
     * Number of the local calendar day that holds the given instant, counted from 1970-01-01 in the
     * device time zone. Two instants on the same local day give the same number.
     */
    public static int dayIndex(long millis) {
        long local = millis + TimeZone.getDefault().getOffset(millis);
        // floorDiv rounds down, so in UTC millis -1 gives day -1, not 0; at UTC+8 millis 0 becomes
        // 28,800,000 local and stays day 0.
        return (int) Math.floorDiv(local, 86400000L);
    }
}
