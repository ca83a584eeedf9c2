/*
 * Coroutine body that puts a bitmap into an ImageView only if the view's tag still equals the
 * expected key. A view rebound to another key meanwhile keeps its newer image. create copies the
 * captured view, key and bitmap into a fresh instance for each launch, and invoke runs that
 * instance's body at once.
 */
package app.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import runtime.KotlinIntrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.util.ProjectUtils;

public final class BitmapSetContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ImageView view;
   public final String expected;
   public final Bitmap bp;

   public BitmapSetContinuation(ImageView view, String expected, Bitmap bp, Continuation completion) {
      super(2, completion);
      this.view = view;
      this.expected = expected;
      this.bp = bp;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new BitmapSetContinuation(this.view, this.expected, this.bp, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The scope argument is not stored, so the copy differs from this instance only in its
      // completion.
      BitmapSetContinuation continuation = (BitmapSetContinuation)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resumption is rethrown here, before the view is touched.
      ProjectUtils.throwIfFailed(result);
      ImageView view = this.view;
      // only set the bitmap if the view still waits for this key
      if(KotlinIntrinsics.areEqual(view.getTag(2131362489), this.expected)) {
         view.setImageBitmap(this.bp);
      }

      return Unit.INSTANCE;
   }
}
