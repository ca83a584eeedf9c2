/*
 * Builds one line of text per item. Every call takes the kind 5 path, reading two string resources
 * of a FilePickType through the SettingsActivity target.
 */
package app.lambda;

import com.obnotia.mobile.ui.SettingsActivity;

import app.ui.FilePickType;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Turns one item into a line of text; kind says which item and which host.
 * 5: one FilePickType as a paragraph of the settings screen's "权限与本机访问" dialog - the title of
 * the notice, then what it is used for.
 */
public final class IndexedLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    public IndexedLambda(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object item) {
        SettingsActivity activity = (SettingsActivity) this.target;
        FilePickType type = (FilePickType) item;
        // For a given type, the result is a bullet, its title, a line break and then its hint, as
        // in "· Title\nHint".
        return "· " + activity.getString(type.titleRes) + "\n" + activity.getString(type.hintRes);
    }
}
