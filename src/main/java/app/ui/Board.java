/*
 * Immutable value pair of a board code and a name, with equality, hashing and text form all
 * computed over both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Board {
    public final String code;
    public final String name;

    public Board(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Board)) {
            return false;
        }
        Board board = (Board) obj;
        return Intrinsics.areEqual(this.code, board.code) && Intrinsics.areEqual(this.name, board.name);
    }

    public final int hashCode() {
        // The hash is code's hash times 31 plus name's hash. Both fields must be non-null here or
        // this throws, although equals accepts nulls through areEqual.
        return this.name.hashCode() + (this.code.hashCode() * 31);
    }

    public final String toString() {
        return "Board(code=" + this.code + ", name=" + this.name + ")";
    }
}
