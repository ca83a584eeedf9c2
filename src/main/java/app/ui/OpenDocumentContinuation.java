/*
 * Continuation for DocumentPickerActivity.openDocumentOnMain. When resumed, it saves the result in
 * L$0, sets the sign bit of $fillPadding, and calls that method again with itself as the
 * continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OpenDocumentContinuation extends ContinuationImpl {
   public DocumentPickerActivity host;
   public String[] $either$constraints;
   public Object L$0;
   public int $fillPadding;
   public final DocumentPickerActivity this$0;

   public OpenDocumentContinuation(DocumentPickerActivity activity, Continuation completion) {
      super(completion);
      this.this$0 = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.L$0 = result;
      // the sign bit marks a call that resumes after suspension
      this.$fillPadding |= Integer.MIN_VALUE;
      return this.this$0.openDocumentOnMain(null, null, this);
   }
}
