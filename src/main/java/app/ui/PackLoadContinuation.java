package app.ui;

import org.json.JSONException;

public final class PackLoadContinuation extends v1.c_2 {
    public Object result;
    public int label;
    public final PaperCatalogRepository owner;

    public PackLoadContinuation(PaperCatalogRepository repository, t1.d_2 continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        // Sets the top bit of label, keeping the lower bits, before handing this object back to
        // loadPacks.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPacks(null, this);
    }
}
