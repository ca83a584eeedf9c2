/*
 * Holds a list of categories and a list of lessons and answers lookups over them: the categories
 * of a track, the name of a lesson's category and the lessons of one category. Equality, hash and
 * text form cover both lists, as in a value type.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Feed {
    public final List categories;
    public final List lessons;

    public Feed(List categories, List lessons) {
        this.categories = categories;
        this.lessons = lessons;
    }

    public final ArrayList<CourseCategory> categoriesForTrack(String track) {
        Intrinsics.checkNotNullParameter(track, "track");
        ArrayList<CourseCategory> arrayList = new ArrayList<>();
        for (Object item : this.categories) {
            CourseCategory trackInfo = (CourseCategory) item;
            // A category belongs to the "junior" track exactly when its code starts with "sjr"
            // (case-sensitive), and any other track gets only the codes that do not. Example:
            // "sjr-math" is kept for "junior" and "math" for "senior".
            boolean zEquals = track.equals("junior");
            String str = trackInfo.code;
            Intrinsics.checkNotNullParameter(str, "categoryCode");
            boolean zStartsWith = StringsKt.startsWith(str, "sjr", false);
            if (zEquals == zStartsWith) {
                arrayList.add(trackInfo);
            }
        }
        return arrayList;
    }

    public final String categoryName(Lesson lesson) {
        Object found;
        // Takes the first category whose code equals the lesson's category, compared null-safely.
        // With no match or a null name the result is an empty string.
        Iterator it = this.categories.iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            Object next = it.next();
            if (Intrinsics.areEqual(((CourseCategory) next).code, lesson.category)) {
                found = next;
                break;
            }
        }
        CourseCategory trackInfo = (CourseCategory) found;
        String name = trackInfo != null ? trackInfo.name : null;
        return name == null ? "" : name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Feed)) {
            return false;
        }
        Feed feed = (Feed) other;
        return Intrinsics.areEqual(this.categories, feed.categories) && Intrinsics.areEqual(this.lessons, feed.lessons);
    }

    @Override
    public final int hashCode() {
        // Combines the same two lists that equals compares, so equal feeds hash equal.
        return this.lessons.hashCode() + (this.categories.hashCode() * 31);
    }

    public final List<Lesson> lessonsInCategory(String categoryCode) {
        Intrinsics.checkNotNullParameter(categoryCode, "category");
        // An empty code means no filter and returns the lessons list itself, not a copy. Otherwise
        // a new list keeps the matching lessons in their order.
        if (categoryCode.length() == 0) {
            return this.lessons;
        }
        List list = this.lessons;
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (Intrinsics.areEqual(((Lesson) next).category, categoryCode)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    @Override
    public final String toString() {
        return "Feed(categories=" + this.categories + ", lessons=" + this.lessons + ")";
    }
}
