/*
 * A one-argument callback that clears a pending field on its DocumentPickerActivity: tag 0 nulls
 * pendingCreate and any other tag nulls pendingOpen. The argument is ignored and Unit is returned.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClearPendingLambda extends Lambda implements Function1 {
   public final int action;
   public final DocumentPickerActivity owner;

   public ClearPendingLambda(DocumentPickerActivity owner, int action) {
      super(1);
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object cause) {
      switch (this.action) {
         case 0:
            this.owner.pendingCreate = null;
            return Unit.INSTANCE;
         default:
            this.owner.pendingOpen = null;
            return Unit.INSTANCE;
      }
   }
}
