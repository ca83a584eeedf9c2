/*
 * Immutable value holding an access tier with two long counters, remaining seconds and a
 * member-until value, compared and hashed field by field.
 */
package app.ui;

public final class MembershipSnapshot {
    public final AccessTier kind;
    public final long remainingSecs;
    public final long memberUntil;

    public MembershipSnapshot(AccessTier kind, long remainingSecs, long memberUntil) {
        this.kind = kind;
        this.remainingSecs = remainingSecs;
        this.memberUntil = memberUntil;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MembershipSnapshot)) {
            return false;
        }
        MembershipSnapshot ms = (MembershipSnapshot) obj;
        if (this.kind != ms.kind) {
            return false;
        }
        if (this.remainingSecs != ms.remainingSecs) {
            return false;
        }
        return this.memberUntil == ms.memberUntil;
    }

    /**
     * Combines the fields with the usual 31 multiplier, folding each long to an int by XOR of its
     * high and low halves, as Long.hashCode does. A null kind throws here.
     */
    public final int hashCode() {
        int i = this.kind.hashCode() * 31;
        long j = this.remainingSecs;
        int k = (int) (j ^ (j >>> 32));
        long ls = this.memberUntil;
        int l = (int) (ls ^ (ls >>> 32));
        return (i + k) * 31 + l;
    }

    /**
     * Prints with the label Snapshot rather than the class name.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("Snapshot(kind=").append(this.kind).append(", remainingSecs=").append(this.remainingSecs).append(", memberUntil=");
        sb.append(this.memberUntil).append(")");
        return sb.toString();
    }
}
