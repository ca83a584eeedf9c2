/*
 * Immutable value pairing a coupon code with an amount in cents; equality needs both fields to
 * match.
 */
package app.payment;

import runtime.KotlinIntrinsics;

public final class Coupon {
    public final String code;
    public final long cents;

    public Coupon(String code, long cents) {
        this.code = code;
        this.cents = cents;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Coupon)) return false;
        Coupon coupon = (Coupon) other;
        return KotlinIntrinsics.areEqual(this.code, coupon.code) && this.cents == coupon.cents;
    }

    @Override
    public final int hashCode() {
        int hash = this.code.hashCode() * 31;
        long c = this.cents;
        // Folds the 64-bit cents into an int by XORing its high and low halves, so cents 150 adds
        // 150.
        return hash + (int) (c ^ (c >>> 32));
    }

    @Override
    public final String toString() {
        return "Coupon(code=" + this.code + ", cents=" + this.cents + ")";
    }
}
