package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.app.Activity;

/**
 * Fields holding the activity, pay info and the attempt and round counters of
 * AlipayPayment.pollPaidStatus while it is suspended.
 */
public final class PayStartContinuation extends ContinuationImpl {
   public Activity activity;
   public String payInfo;
   public int attempt;
   public int round;
   public Object result;
   public int state;
   public final AlipayPayment owner;

   public PayStartContinuation(AlipayPayment owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      this.result = outcome;
      this.state |= Integer.MIN_VALUE;
      return this.owner.pollPaidStatus(null, null, this);
   }
}
