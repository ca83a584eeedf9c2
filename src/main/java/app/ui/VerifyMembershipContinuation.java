/*
 * Frame for PaywallActivity.verifyMembership: L$0 receives each resumed value, $fillPadding
 * carries the step marker, and this$0 is the activity whose instance method is re-entered.
 */
package app.ui;

import com.obnotia.mobile.ui.PaywallActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended verifyMembership call, so that call can resume with the result
 * passed to invokeSuspend.
 */
public final class VerifyMembershipContinuation extends ContinuationImpl {
   public PaywallActivity host;
   public Object L$0;
   public int $fillPadding;
   public final PaywallActivity this$0;

   /**
    * completion is the caller's continuation; ContinuationImpl resumes it once verifyMembership
    * returns a result instead of suspending again.
    */
   public VerifyMembershipContinuation(PaywallActivity activity, Continuation completion) {
      super(completion);
      this.this$0 = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.L$0 = result;
      // the sign bit marks a call that resumes after suspension
      this.$fillPadding |= Integer.MIN_VALUE;
      return this.this$0.verifyMembership(this);
   }
}
