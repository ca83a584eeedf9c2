/*
 * Immutable record of an id, a title and a timestamp, with value equality over all three fields.
 */
package app.license;

import runtime.KotlinIntrinsics;

public final class RecentItem {
    public final String recentId;
    public final String title;
    public final long timestamp;

    public RecentItem(String id, String title, long at) {
        // id and title must be non-null, which hashCode relies on when it calls their hashCode.
        KotlinIntrinsics.checkNotNullParameter(id, "id");
        KotlinIntrinsics.checkNotNullParameter(title, "title");
        this.recentId = id;
        this.title = title;
        this.timestamp = at;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecentItem)) {
            return false;
        }
        RecentItem recentItem = (RecentItem) obj;
        if (!KotlinIntrinsics.areEqual((Object) this.recentId, (Object) recentItem.recentId)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual((Object) this.title, (Object) recentItem.title)) {
            return false;
        }
        if (this.timestamp != recentItem.timestamp) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three fields with multiplier 31, folding the long into an int by xoring its
        // halves; e.g. timestamp 5 contributes 5, and 1L<<32 contributes 1.
        int hashCode = this.recentId.hashCode() * 31;
        String str = this.title;
        long j = this.timestamp;
        return ((hashCode + str.hashCode()) * 31) + ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The text starts with "Recent(" rather than the class name, e.g. Recent(id=a, title=b,
        // at=5).
        sb.append("Recent(id=").append(this.recentId).append(", title=").append(this.title).append(", at=");
        sb.append(this.timestamp).append(')');
        return sb.toString();
    }
}
