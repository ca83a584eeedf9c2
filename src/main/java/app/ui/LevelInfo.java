/*
 * Holds four int values and a no-argument callback as a value type whose equals, hashCode and
 * toString cover all five fields.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LevelInfo {
    public final int title;
    public final int en;
    public final int bg;
    public final int art;
    public final Function0 open;

    public LevelInfo(int title, int en, int bg, int art, Function0 open) {
        this.title = title;
        this.en = en;
        this.bg = bg;
        this.art = art;
        this.open = open;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LevelInfo)) {
            return false;
        }
        LevelInfo levelInfo = (LevelInfo) other;
        if (this.title != levelInfo.title) {
            return false;
        }
        if (this.en != levelInfo.en) {
            return false;
        }
        if (this.bg != levelInfo.bg) {
            return false;
        }
        if (this.art != levelInfo.art) {
            return false;
        }
        // The callback compares with its own equals, which for lambdas is identity, so levels that
        // differ only in callback instance are unequal.
        if (!Intrinsics.areEqual(this.open, levelInfo.open)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold with int wraparound: title 1 and the other ints 0 give 31^4
        // = 923521 before the callback's hash is added.
        int i = (((this.title * 31 + this.en) * 31 + this.bg) * 31 + this.art) * 31;
        return this.open.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "Level(title=" + this.title + ", en=" + this.en + ", bg=" + this.bg + ", art=" + this.art + ", open=" + this.open + ")";
    }
}
