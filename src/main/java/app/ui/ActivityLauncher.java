/*
 * Opens one of three screens for a stored item when invoked as a no-argument callback, choosing
 * the branch from the kind code fixed at construction. The target is cast to match the kind:
 * ChoiceItem for 0, ProjectEntry for 1, and SavedProgram for any other value. A kind and target
 * that do not match fail with ClassCastException only when invoke runs, not at construction. Each
 * branch starts an activity from the stored Context and returns Unit.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.obnotia.mobile.editor.EditorActivity;
import com.obnotia.mobile.pyide.PyIdeActivity;
import com.obnotia.mobile.scratchjr.ScratchJrActivity;

import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.project.save.ChoiceItem;
import app.codecourse.SavedProgram;
import app.image.ProjectEntry;
import app.util.ProjectUtils;

// 按 kind 打开编辑器、ScratchJr 或 Python IDE。
public final class ActivityLauncher extends Lambda implements Function0 {

    /**
     * 0 selects the editor branch, 1 the ScratchJr branch, and every other value falls to the
     * default Python IDE branch.
     */
    public final int kind;

    public final Context context;

    public final Object target;

    public ActivityLauncher(int kind, Context context, Object target) {
        super(0);
        this.kind = kind;
        this.context = context;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                String id = ((ChoiceItem) target).id;
                Intrinsics.checkNotNullParameter(context, "from");
                Intrinsics.checkNotNullParameter(id, "projectId");
                // The project id travels to EditorActivity under the "kids.project" extra.
                context.startActivity(new Intent(context, (Class<?>) EditorActivity.class).putExtra("kids.project", id));
                return Unit.INSTANCE;
            }
            case 1: {
                int i2 = ScratchJrActivity.REQUEST_CODE;
                // ScratchJr launching is left to ProjectUtils.openScratchJr, which receives only
                // the entry's id.
                ProjectUtils.openScratchJr(context, ((ProjectEntry) target).id);
                return Unit.INSTANCE;
            }
            default: {
                int i2 = PyIdeActivity.REQUEST_CODE;
                String id = ((SavedProgram) target).id;
                Intrinsics.checkNotNullParameter(context, "ctx");
                Intrinsics.checkNotNullParameter(id, "id");
                Intent extra = new Intent(context, (Class<?>) PyIdeActivity.class).putExtra("py_id", id);
                // Scans the saved program index in order for the first entry whose id equals the
                // requested id. For example, with ids [a, b], a request for b stops on the second
                // entry, while a request for c runs off the end and leaves next as null.
                Iterator it = ProjectUtils.loadProjectIndex(context).iterator();
                Object next;
                do {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                } while (!Intrinsics.areEqual(((SavedProgram) next).id, id));
                SavedProgram program = (SavedProgram) next;
                String lang;
                // The language falls back to "py" when the id is missing from the index or the
                // matching program has a null lang.
                if (program == null || (lang = program.lang) == null) {
                    lang = "py";
                }
                // Both extras, py_id and py_lang, are set on the same Intent before it starts.
                context.startActivity(extra.putExtra("py_lang", lang));
                return Unit.INSTANCE;
            }
        }
    }
}
