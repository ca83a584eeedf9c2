/*
 * Carries the suspended state of DocumentPickerActivity.createDocumentOnMain. When resumed,
 * invokeSuspend stores the result, sets the sign bit of label and calls createDocumentOnMain again
 * with null arguments and this object as its continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateDocumentContinuation extends ContinuationImpl {
   public DocumentPickerActivity L$0;
   public String L$1;
   public Object result;
   public int label;
   public final DocumentPickerActivity self;

   public CreateDocumentContinuation(DocumentPickerActivity self, Continuation completion) {
      super(completion);
      this.self = self;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.self.createDocumentOnMain(null, null, this);
   }
}
