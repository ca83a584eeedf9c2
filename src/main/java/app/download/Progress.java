/*
 * Immutable pair of bytes done and bytes total, passed to download progress callbacks with value
 * equality. DownloadTask may send a total of 0 when the size is unknown.
 */
package app.download;

import runtime.DataClassSupport;

public final class Progress {

    public final long done;
    public final long total;

    public Progress(long j, long j2) {
        done = j;
        total = j2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Progress)) return false;
        Progress that = (Progress) other;
        if (done != that.done) return false;
        return total == that.total;
    }

    @Override
    public final int hashCode() {
        // Combines the two fields as 31 × hash(done) + hash(total), so swapping done and total
        // usually changes the hash.
        return Long.hashCode(total) + (Long.hashCode(done) * 31);
    }

    @Override
    public final String toString() {
        return DataClassSupport.appendClosing(new StringBuilder("Progress(done=").append(done).append(", total="), total, ")");
    }
}
