package app.extras;

import runtime.KotlinIntrinsics;

public final class MutableCreationExtras extends CreationExtras {
    /**
     * The int argument is ignored; the instance starts from EmptyExtras.
     */
    public MutableCreationExtras(int i) {
        this(EmptyExtras.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras creationExtras) {
        KotlinIntrinsics.checkNotNullParameter(creationExtras, "initialExtras");
        // Copies the entries of the given extras into this instance's map.
        this.extras.putAll(creationExtras.extras);
    }
}
