/*
 * Suspend lambda that runs the Alipay SDK's PayTask.payV2 for one order string, using the captured
 * activity. create copies the activity and order into a fresh instance. invoke builds that
 * instance and runs it at once. invokeSuspend first rethrows a failed resume value, then returns
 * payV2's raw result.
 */
package app.payment;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.util.ProjectUtils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

public final class PayV2Coroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Activity activity;
   public final String orderInfo;

   public PayV2Coroutine(Activity activity, String orderInfo, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.orderInfo = orderInfo;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new PayV2Coroutine(this.activity, this.orderInfo, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // A new instance per call keeps each run's state separate from the template lambda.
      return ((PayV2Coroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      // A failure passed in as the resume value is rethrown here before any payment starts.
      ProjectUtils.throwIfFailed(outcome);
      return new PayTask(this.activity).payV2(this.orderInfo, true);
   }
}
