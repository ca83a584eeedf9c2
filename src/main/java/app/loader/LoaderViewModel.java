package app.loader;

import D1.h_2;

import androidx.fragment.app.V_2;
import androidx.lifecycle.ViewModel;

import r.l_2;

public final class LoaderViewModel extends ViewModel {
    /**
     * Passed with the store when LoaderManagerImpl obtains this model.
     */
    public static final V_2 FACTORY = new V_2(3);
    public final l_2 loaders = new l_2();

    @Override
    public final void onCleared() {
        // The loader map is only ever emptied here, never read.
        l_2 map = this.loaders;
        int size = map.c;
        // A stored entry cannot be released here, so this path always throws.
        if (size > 0) {
            h_2.x(map.b[0]);
            throw null;
        }
        Object[] values = map.b;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        map.c = 0;
    }
}
