package app.loader;

import D1.h_2;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.w_2;

import java.io.PrintWriter;

import r.l_2;

public final class LoaderManagerImpl extends LoaderManagers {
    public final w_2 owner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(w_2 owner, ViewModelStore viewModelStore) {
        this.owner = owner;
        this.viewModel = (LoaderViewModel) new A.b_2(viewModelStore, LoaderViewModel.FACTORY).u(LoaderViewModel.class);
    }

    /**
     * Prints nothing when no loaders are stored.
     */
    public final void dump(String prefix, PrintWriter printWriter) {
        l_2 loaders = viewModel.loaders;
        if (loaders.c > 0) {
            printWriter.print(prefix);
            printWriter.println("Loaders:");
            if (loaders.c > 0) {
                h_2.x(loaders.b[0]);
                printWriter.print(prefix);
                printWriter.print("  #");
                printWriter.print(loaders.a[0]);
                printWriter.print(": ");
                throw null;
            }
        }
    }

    @Override
    public final String toString() {
        // The result looks like "LoaderManager{1a2b in Owner{3c4d}}", with identity hashes in hex.
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("LoaderManager{");
        stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
        stringBuilder.append(" in ");
        w_2 owner = this.owner;
        if (owner == null) {
            stringBuilder.append("null");
        } else {
            String simpleName = owner.getClass().getSimpleName();
            // Anonymous classes have an empty simple name. This falls back to the text after the
            // last '.' (char 46) of the full name, so "a.b.Main$1" gives "Main$1".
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
        // Closes both the owner brace and the outer brace. A null owner yields "in null}}".
        stringBuilder.append("}}");
        return stringBuilder.toString();
    }
}
