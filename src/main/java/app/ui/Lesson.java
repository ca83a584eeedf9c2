/*
 * Immutable value for one lesson: id, category, chapter number and title, lesson number, title,
 * cover, durationSec and views. equals compares all nine fields, and hashCode and toString walk
 * them in the same order, so a field that is added or removed must change in all three.
 */
package app.ui;

import runtime.DataClassSupport;
import kotlin.jvm.internal.Intrinsics;

public final class Lesson {
    public final String category;
    public final int chapterNo;
    public final String chapterTitle;
    public final String cover;
    public final int durationSec;
    public final String id;
    public final int lessonNo;
    public final String title;
    public final int views;

    public Lesson(String id, String category, int chapterNo, String chapterTitle, int lessonNo, String title, String cover, int durationSec, int views) {
        // Only id and title are checked here. category, chapterTitle and cover may be null, which
        // is why equals compares them with the null-safe areEqual.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.category = category;
        this.chapterNo = chapterNo;
        this.chapterTitle = chapterTitle;
        this.lessonNo = lessonNo;
        this.title = title;
        this.cover = cover;
        this.durationSec = durationSec;
        this.views = views;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Lesson)) {
            return false;
        }
        Lesson lesson = (Lesson) obj;
        return Intrinsics.areEqual(this.id, lesson.id) && Intrinsics.areEqual(this.category, lesson.category) && this.chapterNo == lesson.chapterNo && Intrinsics.areEqual(this.chapterTitle, lesson.chapterTitle) && this.lessonNo == lesson.lessonNo && Intrinsics.areEqual(this.title, lesson.title) && Intrinsics.areEqual(this.cover, lesson.cover) && this.durationSec == lesson.durationSec && this.views == lesson.views;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order with the factor 31, so lessons equal under equals
        // get equal hashes.
        return (DataClassSupport.hashStep(DataClassSupport.hashStep((DataClassSupport.hashStep((DataClassSupport.hashStep(this.id.hashCode() * 31, 31, this.category) + this.chapterNo) * 31, 31, this.chapterTitle) + this.lessonNo) * 31, 31, this.title), 31, this.cover) + this.durationSec) * 31 + this.views;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Lesson(id=").append(this.id).append(", category=").append(this.category).append(", chapterNo=").append(this.chapterNo).append(", chapterTitle=").append(this.chapterTitle).append(", lessonNo=").append(this.lessonNo).append(", title=").append(this.title).append(", cover=").append(this.cover).append(", durationSec=").append(this.durationSec).append(", views=").append(this.views).append(")").toString();
    }
}
