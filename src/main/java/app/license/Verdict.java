/*
 * Immutable outcome of a licence check: whether it succeeded, whether it was signed, whether it
 * grants membership and until when, whether the device is blocked, and a reason.
 * LicenseManager.getStatus reads ok, member and blocked from it.
 */
package app.license;

import runtime.KotlinIntrinsics;

public final class Verdict {
    public final boolean blocked;
    public final boolean member;
    public final long memberUntil;
    public final boolean ok;
    public final String reason;
    public final boolean signed;

    /**
     * hashCode calls reason.hashCode(), so a Verdict needs a non-null reason to be hashed; equals
     * compares reasons with areEqual and accepts null.
     */
    public Verdict(boolean ok, boolean signed, boolean member, long memberUntil, boolean blocked, String reason) {
        this.ok = ok;
        this.signed = signed;
        this.member = member;
        this.memberUntil = memberUntil;
        this.blocked = blocked;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Verdict)) {
            return false;
        }
        Verdict verdict = (Verdict) obj;
        if (this.ok != verdict.ok) {
            return false;
        }
        if (this.signed != verdict.signed) {
            return false;
        }
        if (this.member != verdict.member) {
            return false;
        }
        if (this.memberUntil != verdict.memberUntil) {
            return false;
        }
        if (this.blocked != verdict.blocked) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual((Object) this.reason, (Object) verdict.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Booleans hash as 1231 or 1237 and memberUntil folds by xoring its halves, chained with
        // 31; e.g. ok and signed both false give 1237*31+1237 = 39584 after the first two fields.
        int result = (((((this.ok ? 1231 : 1237) * 31) + (this.signed ? 1231 : 1237)) * 31) + (this.member ? 1231 : 1237)) * 31;
        long j = this.memberUntil;
        return ((((result + ((int) (j ^ (j >>> 32)))) * 31) + (this.blocked ? 1231 : 1237)) * 31) + this.reason.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Verdict(ok=").append(this.ok).append(", signed=").append(this.signed).append(", isMember=").append(this.member).append(", memberUntil=").append(this.memberUntil).append(", blocked=").append(this.blocked).append(", reason=").append(this.reason).append(')');
        return sb.toString();
    }
}
