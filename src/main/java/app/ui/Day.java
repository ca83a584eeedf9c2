/*
 * Immutable value for one day: a week label, date text, and flags for whether it is today and
 * whether it was studied, compared by value over all four fields.
 */
package app.ui;

import runtime.DataClassSupport;
import runtime.KotlinIntrinsics;

public final class Day {
    public final String week;

    public final String date;

    public final boolean isToday;

    public final boolean studied;

    public Day(String week, String date, boolean isToday, boolean studied) {
        // Only week is null-checked; date is stored as given.
        KotlinIntrinsics.checkNotNullParameter(week, "week");
        this.week = week;
        this.date = date;
        this.isToday = isToday;
        this.studied = studied;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Day)) return false;
        Day o = (Day) other;
        if (!KotlinIntrinsics.areEqual(week, o.week)) return false;
        if (!KotlinIntrinsics.areEqual(date, o.date)) return false;
        if (isToday != o.isToday) return false;
        if (studied != o.studied) return false;
        return true;
    }

    @Override public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. Booleans add 1231 for true and
        // 1237 for false, the same values Boolean.hashCode uses.
        return ((DataClassSupport.hashStep(week.hashCode() * 31, 31, date) + (isToday ? 1231 : 1237)) * 31) + (studied ? 1231 : 1237);
    }

    @Override public final String toString() {
        return "Day(week=" + week + ", date=" + date + ", isToday=" + isToday + ", studied=" + studied + ")";
    }
}
