package app.ui;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UriResultCallback extends Lambda implements Function1 {
   public final int id;
   public final M1.e_2 continuation;

   public UriResultCallback(M1.f_2 continuation, int id) {
      super(1);
      this.id = id;
      this.continuation = continuation;
   }

   /**
    * Both ids behave the same. The Uri is passed on only while the continuation is active, so a
    * cancelled waiter is never resumed.
    */
   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
         case 0: {
            Uri uri = (Uri) value;
            M1.e_2 continuation = this.continuation;
            if (continuation.isActive()) {
               continuation.resumeWith(uri);
            }
            return Unit.INSTANCE;
         }
         default: {
            Uri uri = (Uri) value;
            M1.e_2 continuation = this.continuation;
            if (continuation.isActive()) {
               continuation.resumeWith(uri);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
