/*
 * Immutable triple of code, subject and name with value equality. equals compares all three fields
 * and accepts nulls.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type. equals compares code, subject and name, so hashCode must combine the same three
 * fields.
 */
public final class ExamLevel {
    public final String code;
    public final String subject;
    public final String name;

    public ExamLevel(String code, String subject, String name) {
        this.code = code;
        this.subject = subject;
        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExamLevel)) {
            return false;
        }
        ExamLevel levelInfo2 = (ExamLevel) obj;
        return Intrinsics.areEqual(this.code, levelInfo2.code) && Intrinsics.areEqual(this.subject, levelInfo2.subject) && Intrinsics.areEqual(this.name, levelInfo2.name);
    }

    /**
     * code and name must be non-null because hashCode calls their hashCode directly.
     */
    public final int hashCode() {
        // Expanded, this is code*961 + subject*31 + name; e.g. "a", "b", "c" give 93217 + 3038 +
        // 99 = 96354. A null in any of the three fields throws NullPointerException.
        return this.name.hashCode() + (this.code.hashCode() * 31 + this.subject.hashCode()) * 31;
    }

    public final String toString() {
        // The printed label is Level, not the class name.
        StringBuilder sb = new StringBuilder("Level(code=").append(this.code).append(", subject=").append(this.subject).append(", name=");
        return sb.append(this.name).append(")").toString();
    }
}
