package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PackLoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PaperCatalogRepository owner;

    public PackLoadContinuation(PaperCatalogRepository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, keeping the lower bits, before handing this object back to
        // loadCatalog.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCatalog(null, this);
    }
}
