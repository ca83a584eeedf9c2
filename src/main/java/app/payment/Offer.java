/*
 * Describes a promotion as two coupons, a display text and an end time in epoch milliseconds. The
 * two coupons are compared through their cent amounts to get the discount and to decide whether
 * the offer can be shown.
 */
package app.payment;

import runtime.DataClassSupport;
import runtime.KotlinIntrinsics;

public final class Offer {
    public final Coupon coupon;
    public final Coupon retain;
    public final String text;
    public final long endsAtMs;

    public Offer(Coupon coupon, Coupon retain, String text, long endsAtMs) {
        this.coupon = coupon;
        this.retain = retain;
        this.text = text;
        this.endsAtMs = endsAtMs;
    }

    /**
     * A missing coupon counts as 0 cents, so retain 990 and coupon 690 give 300. Retain 500 and
     * coupon 800 give -300.
     */
    public final long discountCents() {
        long b = this.retain != null ? this.retain.cents : 0L;
        long a = this.coupon != null ? this.coupon.cents : 0L;
        return b - a;
    }

    /**
     * Needs a retain coupon, a coupon worth more than 0 cents, and a positive difference; a null
     * coupon fails because it counts as 0.
     */
    public final boolean isUsable() {
        return this.retain != null
                && (this.coupon != null ? this.coupon.cents : 0L) > 0
                && discountCents() > 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Offer)) return false;
        Offer offer = (Offer) other;
        return KotlinIntrinsics.areEqual(this.coupon, offer.coupon)
                && KotlinIntrinsics.areEqual(this.retain, offer.retain)
                && KotlinIntrinsics.areEqual(this.text, offer.text)
                && this.endsAtMs == offer.endsAtMs;
    }

    @Override
    public final int hashCode() {
        int hash = (this.coupon == null ? 0 : this.coupon.hashCode()) * 31;
        int retainHash = this.retain != null ? this.retain.hashCode() : 0;
        hash = DataClassSupport.hashStep((hash + retainHash) * 31, 31, this.text);
        long ms = this.endsAtMs;
        return hash + (int) (ms ^ (ms >>> 32));
    }

    @Override
    public final String toString() {
        return "Offer(coupon=" + this.coupon + ", retain=" + this.retain
                + ", text=" + this.text + ", endsAtMs=" + this.endsAtMs + ")";
    }
}
