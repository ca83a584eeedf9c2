/*
 * Value pair of a subject code and name, with equality, hashing and text form over both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Subject {
    public final String code;
    public final String name;

    public Subject(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Subject)) {
            return false;
        }
        Subject subject = (Subject) obj;
        return Intrinsics.areEqual(this.code, subject.code) && Intrinsics.areEqual(this.name, subject.name);
    }

    /**
     * The hash is code's hash times 31 plus name's hash, so swapping code and name usually changes
     * it. A null field throws here, though equals accepts it.
     */
    public final int hashCode() {
        return this.name.hashCode() + (this.code.hashCode() * 31);
    }

    public final String toString() {
        return "Subject(code=" + this.code + ", name=" + this.name + ")";
    }
}
