/*
 * Resume state for PaywallActivity.loadCoupon. It is created with the activity and the caller's
 * continuation. On resume it stores the result in L$0, flags the resume, and calls loadCoupon
 * again with itself, so that call continues from the state it saved earlier.
 */
package app.ui;

import com.obnotia.mobile.ui.PaywallActivity;

import org.json.JSONException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended loadCoupon call, so that call can resume with the result passed
 * to invokeSuspend.
 */
public final class LoadCouponContinuation extends ContinuationImpl {
   public PaywallActivity $list;
   public PaywallActivity host;
   public Object L$0;
   public int $fillPadding;
   public final PaywallActivity this$0;

   public LoadCouponContinuation(PaywallActivity activity, Continuation completion) {
      super(completion);
      this.this$0 = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The result is stored before loadCoupon is entered again, so that call can read it from
      // L$0.
      this.L$0 = result;
      // the sign bit marks a call that resumes after suspension
      this.$fillPadding |= Integer.MIN_VALUE;
      // A JSONException from the resumed call reaches the caller.
      return this.this$0.loadCoupon(this);
   }
}
