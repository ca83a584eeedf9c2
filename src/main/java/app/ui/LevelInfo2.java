package app.ui;

/**
 * Value type. equals compares code, subject and name, so hashCode must combine the same three
 * fields.
 */
public final class LevelInfo2 {
    public final String code;
    public final String subject;
    public final String name;

    public LevelInfo2(String code, String subject, String name) {
        this.code = code;
        this.subject = subject;
        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LevelInfo2)) {
            return false;
        }
        LevelInfo2 levelInfo2 = (LevelInfo2) obj;
        return D1.i_2.a(this.code, levelInfo2.code) && D1.i_2.a(this.subject, levelInfo2.subject) && D1.i_2.a(this.name, levelInfo2.name);
    }

    /**
     * code and name must be non-null because hashCode calls their hashCode directly.
     */
    public final int hashCode() {
        return this.name.hashCode() + D1.h_2.d(this.code.hashCode() * 31, 31, this.subject);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Level(code=").append(this.code).append(", subject=").append(this.subject).append(", name=");
        return D1.h_2.m(sb, this.name, ")");
    }
}
