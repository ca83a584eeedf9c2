package app.extras;

import androidx.lifecycle.viewmodel.CreationExtras;

import runtime.KotlinIntrinsics;

public final class MutableCreationExtras extends CreationExtras {
    /**
     * The int argument is ignored; the instance starts from CreationExtras.Empty.
     */
    public MutableCreationExtras(int i) {
        this(CreationExtras.Empty.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras creationExtras) {
        KotlinIntrinsics.checkNotNullParameter(creationExtras, "initialExtras");
        // Copies the entries of the given extras into this instance's map.
        // (getMap$lifecycle_viewmodel_release is CreationExtras' Kotlin-internal map as Java sees it.)
        getMap$lifecycle_viewmodel_release().putAll(creationExtras.getMap$lifecycle_viewmodel_release());
    }

    // A key that was never put gives null.
    @Override
    public final <T> T get(CreationExtras.Key<T> key) {
        return (T) getMap$lifecycle_viewmodel_release().get(key);
    }
}
