/*
 * Immutable description of one exam paper. It holds an id, subject, level, year, month and title,
 * plus two flags for whether a blank version and an answer version exist. Two getters expose those
 * flags under the names the exam screen uses. Equals, hashCode and toString cover all eight
 * fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class PaperInfo {
    public final int year;
    /**
     * Stored as given; nothing here checks that it lies in 1 to 12.
     */
    public final int month;
    public final boolean hasBlank;
    public final boolean hasAnswer;
    public final String id;
    public final String subject;
    public final String level;
    public final String title;

    public PaperInfo(String id, String subject, String level, int year, int month, String title, boolean hasBlank, boolean hasAnswer) {
        this.id = id;
        this.subject = subject;
        this.level = level;
        this.year = year;
        this.month = month;
        this.title = title;
        this.hasBlank = hasBlank;
        this.hasAnswer = hasAnswer;
    }

    /** Whether the blank paper can be downloaded; the exam screen's name for hasBlank. */
    public final boolean getPaperAvailable() {
        return this.hasBlank;
    }

    /** Whether the answer (code) version can be downloaded; the exam screen's name for hasAnswer. */
    public final boolean getCodeAvailable() {
        return this.hasAnswer;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaperInfo)) {
            return false;
        }
        PaperInfo paper = (PaperInfo) obj;
        // Compares every field. The string fields go through areEqual, which accepts nulls, unlike
        // hashCode.
        return Intrinsics.areEqual(this.id, paper.id) && Intrinsics.areEqual(this.subject, paper.subject) && Intrinsics.areEqual(this.level, paper.level) && this.year == paper.year && this.month == paper.month && Intrinsics.areEqual(this.title, paper.title) && this.hasBlank == paper.hasBlank && this.hasAnswer == paper.hasAnswer;
    }

    public final int hashCode() {
        // A 31-multiplier chain in field order: id, subject, level, year, month, title, hasBlank,
        // hasAnswer. Each boolean hashes to 1231 for true and 1237 for false, as Boolean.hashCode
        // does. Any null string field makes this throw.
        return ((((((this.id.hashCode() * 31 + this.subject.hashCode()) * 31 + this.level.hashCode()) * 31 + this.year) * 31 + this.month) * 31 + this.title.hashCode()) * 31 + (this.hasBlank ? 1231 : 1237)) * 31 + (this.hasAnswer ? 1231 : 1237);
    }

    public final String toString() {
        // Prints with the label Paper rather than the class name.
        return "Paper(id=" + this.id + ", subject=" + this.subject + ", level=" + this.level + ", year=" + this.year + ", month=" + this.month + ", title=" + this.title + ", hasBlank=" + this.hasBlank + ", hasAnswer=" + this.hasAnswer + ")";
    }
}
