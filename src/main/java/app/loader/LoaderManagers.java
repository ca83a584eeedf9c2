package app.loader;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.w_2;

public abstract class LoaderManagers {
    /**
     * The owner must also implement ViewModelStoreOwner, or this cast throws ClassCastException.
     */
    public static LoaderManagerImpl create(w_2 lifecycleOwner) {
        return new LoaderManagerImpl(lifecycleOwner, ((ViewModelStoreOwner) lifecycleOwner).getViewModelStore());
    }
}
