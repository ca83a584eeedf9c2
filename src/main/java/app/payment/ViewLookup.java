/*
 * Three methods under different names that all give the same answer, each passing id and root on
 * to PayUtils.findViewByIdInTree unchanged.
 */
package app.payment;

import android.view.View;

/**
 * View lookup as the view-binding code calls it: searches the children of root for id (the root's
 * own id never matches); null when absent. Same lookup as PayUtils.findViewByIdInTree.
 */
public final class ViewLookup {
    private ViewLookup() {
    }

    public static View findChild(int id, View root) {
        return PayUtils.findViewByIdInTree(id, root);
    }

    public static View find(int id, View root) {
        return PayUtils.findViewByIdInTree(id, root);
    }

    public static View findChildViewById(int id, View root) {
        return PayUtils.findViewByIdInTree(id, root);
    }
}
