/*
 * Holds the suspended state of PromoService.findTrialPlanCode; on resume it records the result,
 * sets the label's high bit and re-enters that method with itself and a null first argument.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelContinuation extends ContinuationImpl {
    public PromoService state;
    public Object result;
    public int label;
    public final PromoService target;

    public ChannelContinuation(PromoService promoService, Continuation continuation) {
        super(continuation);
        this.target = promoService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.findTrialPlanCode(null, this);
    }
}
