/*
 * Immutable value holding one device session that RowActionListener passes to the unbind
 * coroutine: id, name, last-seen text and whether it is the current one. equals, hashCode and
 * toString all cover the same four fields, so rows that are equal also hash alike.
 */
package app.ui;

import runtime.DataClassSupport;
import runtime.KotlinIntrinsics;

public final class SessionRow {
    public final long id;
    public final String name;
    public final String lastSeen;
    public final boolean current;

    public SessionRow(long id, String name, String lastSeen, boolean current) {
        this.id = id;
        this.name = name;
        this.lastSeen = lastSeen;
        this.current = current;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionRow)) {
            return false;
        }
        SessionRow sessionRow = (SessionRow) obj;
        if (this.id != sessionRow.id) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.name, sessionRow.name)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.lastSeen, sessionRow.lastSeen)) {
            return false;
        }
        return this.current == sessionRow.current;
    }

    @Override
    public final int hashCode() {
        long id = this.id;
        // The id is folded to an int by XOR of its two halves and multiplied by 31, then name and
        // lastSeen are mixed in through DataClassSupport.hashStep, and the boolean adds 1231 or
        // 1237. Example: id 5 gives 5 ^ 0 = 5, and 5 times 31 is 155.
        return (this.current ? 1231 : 1237)
                + DataClassSupport.hashStep(
                        DataClassSupport.hashStep(31 * ((int) (id ^ (id >>> 32))), 31, this.name), 31, this.lastSeen);
    }

    @Override
    public final String toString() {
        // The text uses the label Row, not the class name.
        return "Row(id=" + this.id + ", name=" + this.name + ", lastSeen=" + this.lastSeen + ", current=" + this.current
                + ")";
    }
}
