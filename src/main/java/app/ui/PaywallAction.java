package app.ui;

import com.obnotia.mobile.ui.PaywallActivity;

import billing.PlanFlags;
import billing.PlanOffer;
import billing.PlanOffers;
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
                // Variant 0 turns on the secondary plan, refreshes the screen and toasts the
                // amount of the offer now selected.
                PlanFlags.secondaryActive = true;
                int stable = PaywallActivity.$stable;
                activity.refresh();
                PlanOffers offers = activity.offers;
                PlanOffer selected = null;
                if (offers != null) {
                    PlanOffer secondary = offers.secondary;
                    // The secondary offer takes precedence over the primary one, and each counts
                    // only while its flag is set. With no selectable offer, the amount shown is 0.
                    if (secondary != null && PlanFlags.secondaryActive) {
                        selected = secondary;
                    } else {
                        PlanOffer primary = offers.primary;
                        if (primary != null && PlanFlags.primaryActive) {
                            selected = primary;
                        }
                    }
                }
                String string = activity.getString(2131821023, PaywallActivity.formatAmount(selected != null ? selected.amount : 0L));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                activity.toast(string);
                return Unit.INSTANCE;
            }
            default: {
                int stable = PaywallActivity.$stable;
                // Any other variant clears both plan flags and finishes this activity together
                // with those below it in the task that share its affinity.
                PlanFlags.primaryActive = false;
                PlanFlags.secondaryActive = false;
                activity.finishAffinity();
                return Unit.INSTANCE;
            }
        }
    }
}
