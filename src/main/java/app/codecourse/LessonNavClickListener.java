/*
 * Handles the lesson screen's navigation buttons, all acting on one CodeLessonActivity: kind 0
 * closes it, kinds 1 and 2 step one lesson back or forward, and any other kind opens the current
 * lesson's example in the code editor. The step buttons only compute index minus or plus one;
 * keeping that index in range is up to showLesson.
 */
package app.codecourse;

import android.content.Intent;
import android.view.View;

import com.obnotia.mobile.pyide.CodeLessonActivity;
import com.obnotia.mobile.pyide.PyIdeActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LessonNavClickListener implements View.OnClickListener {
    public final int kind;
    public final CodeLessonActivity activity;

    public LessonNavClickListener(CodeLessonActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CodeLessonActivity activity = this.activity;
        switch (kind) {
            case 0:
                int defaultValue = CodeLessonActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 1:
                int defaultValue2 = CodeLessonActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showLesson(activity.index - 1);
                return;
            case 2:
                int defaultValue3 = CodeLessonActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showLesson(activity.index + 1);
                return;
            default:
                int defaultValue4 = CodeLessonActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // If lessons was never set, the uninitialized-property error is thrown under the
                // name "all"; list.get throws if index lies outside the list.
                List list = activity.lessons;
                if (list != null) {
                    Lesson l = (Lesson) list.get(activity.index);
                    String title = l.title;
                    String lang = activity.language;
                    Intrinsics.checkNotNullParameter(title, "name");
                    String code = l.code;
                    // The example code must be non-null here; lessons built by LessonParser always
                    // carry a string, which is empty when the lesson had no code block.
                    Intrinsics.checkNotNullParameter(code, "code");
                    Intrinsics.checkNotNullParameter(lang, "lang");
                    // The editor receives the lesson title, the code and the language under its
                    // py_ extra keys.
                    activity.startActivity(new Intent(activity, PyIdeActivity.class).putExtra("py_name", title).putExtra("py_code", code).putExtra("py_lang", lang));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("all");
                throw null;
        }
    }
}
