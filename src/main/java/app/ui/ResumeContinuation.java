/*
 * Carries the suspended state of WorkRepository.loadCatalog; invokeSuspend stores the result, sets
 * label's sign bit and re-enters loadCatalog with null, false and this continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final WorkRepository owner;

   public ResumeContinuation(WorkRepository owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.loadCatalog(null, false, this);
   }
}
