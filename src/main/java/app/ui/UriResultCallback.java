/*
 * Resumes a cancellable continuation with the Uri passed in, which may be null; both id branches
 * do the same thing. The isActive check drops the value when the continuation was already resumed
 * or cancelled, so a late or second result does not resume it again.
 */
package app.ui;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class UriResultCallback extends Lambda implements Function1 {
   public final int id;
   public final CancellableContinuation continuation;

   public UriResultCallback(CancellableContinuationImpl continuation, int id) {
      super(1);
      this.id = id;
      this.continuation = continuation;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
         case 0: {
            Uri uri = (Uri) value;
            CancellableContinuation continuation = this.continuation;
            if (continuation.isActive()) {
               continuation.resumeWith(uri);
            }
            return Unit.INSTANCE;
         }
         default: {
            Uri uri = (Uri) value;
            CancellableContinuation continuation = this.continuation;
            if (continuation.isActive()) {
               continuation.resumeWith(uri);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
