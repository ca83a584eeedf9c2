/*
 * Pairs a Lifecycle with the observers added to it for one registry key, so unregister can remove
 * each observer from that lifecycle and then empty the list.
 */
package app.activityresult;

import androidx.lifecycle.Lifecycle;

import runtime.KotlinIntrinsics;

import java.util.ArrayList;

public final class LifecycleHolder {
    public final Lifecycle lifecycle;
    public final ArrayList observers;

    public LifecycleHolder(Lifecycle lifecycle) {
        KotlinIntrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.lifecycle = lifecycle;
        this.observers = new ArrayList();
    }
}
