/*
 * Adapts a no-argument callback to a view click listener that calls it once per click.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * All four kinds behave the same and run the callback; the kind changes nothing in behaviour.
 */
public final class DismissClickListener implements View.OnClickListener {
    /**
     * Read only by the switch in onClick; any int is accepted, and values above 2 take the default
     * branch.
     */
    public final int kind;
    public final Function0 callback;

    public DismissClickListener(Function0 function0, int i) {
        this.kind = i;
        this.callback = function0;
    }

    @Override
    public final void onClick(View view) {
        // Each branch first checks the callback for null, so a null callback throws on the click
        // instead of at construction.
        Function0 this_$this_apply = this.callback;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this_$this_apply, "$onClick");
                this_$this_apply.invoke();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this_$this_apply, "$onClick");
                this_$this_apply.invoke();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this_$this_apply, "$onClick");
                this_$this_apply.invoke();
                return;
            default:
                Intrinsics.checkNotNullParameter(this_$this_apply, "$onClick");
                this_$this_apply.invoke();
                return;
        }
    }
}
