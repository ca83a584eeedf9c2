/*
 * View model that holds the loader registry, an int-keyed sparse array, inside a view-model store.
 */
package app.loader;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class LoaderViewModel extends ViewModel {
    /**
     * The factory ignores the requested class and builds a LoaderViewModel every time, so it must
     * only be asked for that type.
     */
    public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new LoaderViewModel();
        }
    };
    public final SparseArrayCompat loaders = new SparseArrayCompat();

    @Override
    public final void onCleared() {
        SparseArrayCompat map = this.loaders;
        int size = map.size();
        // A stored entry cannot be released here, so this path always throws.
        if (size > 0) {
            map.valueAt(0);
            throw null;
        }
        map.clear();
    }
}
