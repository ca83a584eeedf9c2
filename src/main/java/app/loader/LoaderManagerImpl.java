/*
 * Pairs a lifecycle owner with the loader registry kept in that owner's view-model store, and
 * renders both for debugging. The constructor fetches the LoaderViewModel through its factory, so
 * every manager built over the same store shares one registry map. dump reads that map, and
 * toString formats the identity hashes of this manager and its owner.
 */
package app.loader;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.io.PrintWriter;

public final class LoaderManagerImpl extends LoaderManagers {
    public final LifecycleOwner owner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(LifecycleOwner owner, ViewModelStore viewModelStore) {
        this.owner = owner;
        // ViewModelProvider returns the instance already held in the store for this class and
        // calls FACTORY only on the first request, so the registry outlives any single manager
        // built on that store.
        this.viewModel = (LoaderViewModel) new ViewModelProvider(viewModelStore, LoaderViewModel.FACTORY).get(LoaderViewModel.class);
    }

    /**
     * Writes a "Loaders:" header under the given prefix only when the registry holds at least one
     * entry; an empty registry prints nothing at all.
     */
    public final void dump(String prefix, PrintWriter printWriter) {
        SparseArrayCompat loaders = viewModel.loaders;
        if (loaders.size() > 0) {
            printWriter.print(prefix);
            printWriter.println("Loaders:");
            if (loaders.size() > 0) {
                loaders.valueAt(0);
                printWriter.print(prefix);
                printWriter.print("  #");
                printWriter.print(loaders.keyAt(0));
                printWriter.print(": ");
                throw null;
            }
        }
    }

    @Override
    public final String toString() {
        // A capacity of 128 covers the usual short result without regrowth, e.g.
        // "LoaderManager{1a2b3c in MainActivity{4d5e6f}}"; a null owner gives
        // "LoaderManager{1a2b3c in null}}".
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("LoaderManager{");
        stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
        stringBuilder.append(" in ");
        LifecycleOwner owner = this.owner;
        if (owner == null) {
            stringBuilder.append("null");
        } else {
            String simpleName = owner.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full name is cut after its last
            // dot: "com.example.Main$1" becomes "Main$1". A name whose last dot is not past index
            // 0 is kept whole.
            if (simpleName.length() <= 0) {
                simpleName = owner.getClass().getName();
                int lastIndexOf = simpleName.lastIndexOf(46);
                if (lastIndexOf > 0) {
                    simpleName = simpleName.substring(lastIndexOf + 1);
                }
            }
            stringBuilder.append(simpleName);
            stringBuilder.append('{');
            stringBuilder.append(Integer.toHexString(System.identityHashCode(owner)));
        }
        stringBuilder.append("}}");
        return stringBuilder.toString();
    }
}
