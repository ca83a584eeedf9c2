/*
 * Immutable value of an active flag, remaining seconds, total minutes and an elapsed-milliseconds
 * timestamp, with equality, hashing and text over all four.
 */
package app.license;

public final class TrialHint {
    public final boolean active;
    public final long remainingSecs;
    public final long takenAtElapsedMs;
    public final long totalMinutes;

    /**
     * Argument order differs from field order: remainingSecs, totalMinutes, takenAtElapsedMs, then
     * active, so positional calls must follow the parameters.
     */
    public TrialHint(long remainingSecs, long totalMinutes, long takenAtElapsedMs, boolean active) {
        this.active = active;
        this.remainingSecs = remainingSecs;
        this.totalMinutes = totalMinutes;
        this.takenAtElapsedMs = takenAtElapsedMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrialHint)) {
            return false;
        }
        TrialHint trialHint = (TrialHint) obj;
        if (this.active != trialHint.active) {
            return false;
        }
        if (this.remainingSecs != trialHint.remainingSecs) {
            return false;
        }
        if (this.totalMinutes != trialHint.totalMinutes) {
            return false;
        }
        if (this.takenAtElapsedMs != trialHint.takenAtElapsedMs) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the Boolean hash values 1231 for true and 1237 for false, then folds each
        // long by xoring its halves; e.g. active true with all longs 0 gives 1231*31 = 38161, then
        // 38161*31*31 = 36672721.
        int result = (this.active ? 1231 : 1237) * 31;
        long j = this.remainingSecs;
        long j2 = this.totalMinutes;
        int i2 = (((result + ((int) (j ^ (j >>> 32)))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31;
        long j3 = this.takenAtElapsedMs;
        return i2 + ((int) (j3 ^ (j3 >>> 32)));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TrialHint(active=").append(this.active).append(", remainingSecs=").append(this.remainingSecs).append(", totalMinutes=").append(this.totalMinutes).append(", takenAtElapsedMs=");
        sb.append(this.takenAtElapsedMs).append(')');
        return sb.toString();
    }
}
