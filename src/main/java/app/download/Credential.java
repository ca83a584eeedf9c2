/*
 * Immutable value record for a downloadable item: an id, a name, a storage path, an expected
 * sha256 and a size in bytes. Equality, hashing and the string form are all derived from these
 * five fields.
 */
package app.download;

import runtime.DataClassSupport;
import runtime.KotlinIntrinsics;

public final class Credential {

    public final String id;
    public final String name;
    public final String path;
    public final String sha256;
    public final long sizeBytes;

    public Credential(String str, String str2, String str3, String str4, long j) {
        id = str;
        name = str2;
        path = str3;
        sha256 = str4;
        sizeBytes = j;
    }

    @Override
    public final boolean equals(Object other) {
        // All five fields take part. The strings go through areEqual, so two null fields count as
        // equal.
        if (this == other) return true;
        if (!(other instanceof Credential)) return false;
        Credential that = (Credential) other;
        if (!KotlinIntrinsics.areEqual(id, that.id)) return false;
        if (!KotlinIntrinsics.areEqual(name, that.name)) return false;
        if (!KotlinIntrinsics.areEqual(path, that.path)) return false;
        if (!KotlinIntrinsics.areEqual(sha256, that.sha256)) return false;
        return sizeBytes == that.sizeBytes;
    }

    @Override
    public final int hashCode() {
        // Folds the fields together with multiplier 31, starting from id. id is dereferenced
        // directly, so a null id throws NullPointerException here even though equals accepts it.
        int a = DataClassSupport.hashStep(DataClassSupport.hashStep(DataClassSupport.hashStep(id.hashCode() * 31, 31, name), 31, path), 31, sha256);
        return Long.hashCode(sizeBytes) + a;
    }

    @Override
    public final String toString() {
        // The text starts with "Cred(" rather than the class name, and every field appears in
        // declaration order.
        return DataClassSupport.appendClosing(new StringBuilder("Cred(id=").append(id).append(", name=").append(name)
                .append(", path=").append(path).append(", sha256=").append(sha256).append(", sizeBytes="), sizeBytes, ")");
    }
}
