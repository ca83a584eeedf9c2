package app.ui;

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
        return D1.i_2.a(this.code, board.code) && D1.i_2.a(this.name, board.name);
    }

    public final int hashCode() {
        // Same scheme as Subject: code "a" and name "b" give 3105. Both fields must be non-null.
        return this.name.hashCode() + (this.code.hashCode() * 31);
    }

    public final String toString() {
        return "Board(code=" + this.code + ", name=" + this.name + ")";
    }
}
