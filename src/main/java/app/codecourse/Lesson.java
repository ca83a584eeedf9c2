/*
 * Immutable value for one parsed lesson; stage, title and practice must be non-null, while body
 * and code may be null. Equality and hashing cover all five fields, so two lessons with the same
 * text are equal, and CourseClickListener relies on this when it finds a lesson's position with
 * List.indexOf.
 */
package app.codecourse;

import kotlin.jvm.internal.Intrinsics;

/** 一节课：标题、讲解（自然语言段落）、示例代码、练一练课题。 */
public final class Lesson {
    public final String stage;
    public final String title;
    public final String body;
    public final String code;
    public final String practice;

    public Lesson(String stage, String title, String body, String code, String practice) {
        Intrinsics.checkNotNullParameter(stage, "stage");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(practice, "practice");
        this.stage = stage;
        this.title = title;
        this.body = body;
        this.code = code;
        this.practice = practice;
    }

    /**
     * Compares field by field; a null body or code equals only another null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Lesson)) {
            return false;
        }
        Lesson other = (Lesson) obj;
        if (!Intrinsics.areEqual(this.stage, other.stage) || !Intrinsics.areEqual(this.title, other.title) || !Intrinsics.areEqual(this.body, other.body) || !Intrinsics.areEqual(this.code, other.code) || !Intrinsics.areEqual(this.practice, other.practice)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the five fields in declaration order as (((s*31+t)*31+b)*31+c)*31+p, counting a
        // null body or code as 0, so equal lessons always get equal hashes.
        int result = this.stage.hashCode();
        return (((((((result * 31) + this.title.hashCode()) * 31) + (this.body == null ? 0 : this.body.hashCode())) * 31) + (this.code == null ? 0 : this.code.hashCode())) * 31) + this.practice.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Lesson(stage=").append(this.stage);
        sb.append(", title=").append(this.title);
        sb.append(", body=").append(this.body);
        sb.append(", code=").append(this.code);
        sb.append(", practice=").append(this.practice);
        sb.append(')');
        return sb.toString();
    }
}
