/*
 * Holds one dialog's data and its two button callbacks; DialogClickListener invokes positiveAction
 * for button index 0 and negativeAction otherwise.
 */
package app.ui;

import java.io.File;
import kotlin.jvm.functions.Function0;

public final class DialogSpec {
    public final String id;
    public final String title;
    public final File file;
    public final int index;
    public final String description;
    /**
     * Neither callback is checked for null here, so a null one fails only when its button is
     * clicked.
     */
    public final Function0 positiveAction;
    public final Function0 negativeAction;

    public DialogSpec(String id, String title, File file, int index, String description, Function0 positiveAction, Function0 negativeAction) {
        this.id = id;
        this.title = title;
        this.file = file;
        this.index = index;
        this.description = description;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }
}
