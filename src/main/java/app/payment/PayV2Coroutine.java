package app.payment;

import app.callback.PairCallback;
import app.context.TaskContinuation;
import app.coroutines.LaunchScope;
import app.result.UnitValue;
import app.suspend.SuspendBlock;
import app.util2.ProjectUtils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * Suspend block that hands the order string to the Alipay SDK and returns the SDK's result.
 */
public final class PayV2Coroutine extends SuspendBlock implements PairCallback {
   public final Activity activity;
   public final String orderInfo;

   public PayV2Coroutine(Activity activity, String orderInfo, TaskContinuation completion) {
      super(2, completion);
      this.activity = activity;
      this.orderInfo = orderInfo;
   }

   @Override
   public final TaskContinuation create(Object value, TaskContinuation completion) {
      return new PayV2Coroutine(this.activity, this.orderInfo, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each invocation runs on a fresh copy, so separate launches never share state.
      return ((PayV2Coroutine) this.create((LaunchScope) scope, (TaskContinuation) completion)).invokeSuspend(UnitValue.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      // If the block was resumed with a failure, that failure is rethrown before the SDK is
      // called.
      ProjectUtils.throwIfFailed(outcome);
      // payV2 blocks until the payment flow ends, so this must not run on the main thread. The
      // boolean asks the SDK to show its loading indicator.
      return new PayTask(this.activity).payV2(this.orderInfo, true);
   }
}
