/*
 * Holds the suspended state of PromoService.applyPromoCode, with three slots for values kept
 * across suspensions; on resume it stores the result, sets the label's high bit and re-enters that
 * method with null arguments and itself.
 */
package app.payment;

import org.json.JSONException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelStepContinuation extends ContinuationImpl {
    public PromoService state;
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object result;
    public int label;
    public final PromoService target;

    public ChannelStepContinuation(PromoService promoService, Continuation continuation) {
        super(continuation);
        this.target = promoService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.applyPromoCode(null, null, this);
    }
}
