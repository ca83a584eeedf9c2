/*
 * Saved state for AlipayPayment.payWithAlipay across suspension. invokeSuspend stores the result
 * and sets the sign bit of state. It then re-enters payWithAlipay with null arguments, so that
 * method reads its data from this object.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PayResumeContinuation extends ContinuationImpl {
   public AlipayPayment caller;
   public Object value;
   public String key;
   public Object data;
   public int state;
   public final AlipayPayment owner;

   public PayResumeContinuation(AlipayPayment owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      this.data = outcome;
      this.state |= Integer.MIN_VALUE;
      return this.owner.payWithAlipay(null, null, this);
   }
}
