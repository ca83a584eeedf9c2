/*
 * Value pair of a pack id and name, as built by PackParser, with equality, hashing and text form
 * over both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Pack {
    public final String id;
    public final String name;

    public Pack(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pack)) {
            return false;
        }
        Pack pack = (Pack) obj;
        return Intrinsics.areEqual(this.id, pack.id) && Intrinsics.areEqual(this.name, pack.name);
    }

    /**
     * The hash is id's hash times 31 plus name's hash. PackParser always supplies a non-empty id
     * and a non-null name, so the instances it builds hash without a NullPointerException.
     */
    public final int hashCode() {
        return this.name.hashCode() + (this.id.hashCode() * 31);
    }

    public final String toString() {
        return "Pack(id=" + this.id + ", name=" + this.name + ")";
    }
}
