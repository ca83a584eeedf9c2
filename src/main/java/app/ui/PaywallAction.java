package app.ui;

import com.obnotia.mobile.ui.PaywallActivity;

import app.payment.Coupon;
import app.payment.Offer;
import app.payment.ProjectHelpersKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One callback for two paywall actions, selected by variant.
 */
public final class PaywallAction extends Lambda implements Function0 {
    public final int variant;
    public final PaywallActivity activity;

    public PaywallAction(PaywallActivity activity, int variant) {
        super(0);
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        PaywallActivity activity = this.activity;
        switch (this.variant) {
            case 0: {
                // Variant 0 turns on the retain offer, refreshes the price and toasts the
                // amount of the offer now selected.
                ProjectHelpersKt.enabled = true;
                activity.updatePriceView();
                Offer offers = activity.getCouponState();
                Coupon selected = null;
                if (offers != null) {
                    Coupon secondary = offers.retain;
                    // The retain coupon takes precedence over the plain one, and each counts
                    // only while its flag is set. With no selectable offer, the amount shown is 0.
                    if (secondary != null && ProjectHelpersKt.enabled) {
                        selected = secondary;
                    } else {
                        Coupon primary = offers.coupon;
                        if (primary != null && ProjectHelpersKt.initialized) {
                            selected = primary;
                        }
                    }
                }
                String string = activity.getString(2131821023, AccessUtils.INSTANCE.formatYuan(selected != null ? selected.cents : 0L));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                activity.toast(string);
                return Unit.INSTANCE;
            }
            default: {
                // Any other variant clears both offer flags and finishes this activity together
                // with those below it in the task that share its affinity.
                ProjectHelpersKt.initialized = false;
                ProjectHelpersKt.enabled = false;
                activity.finishAffinity();
                return Unit.INSTANCE;
            }
        }
    }
}
