/*
 * One click handler class serves three feedback-screen buttons, with mode choosing the action.
 * Mode 0 closes the activity. Mode 1 starts picking an image unless three are already attached.
 * Any other value validates the typed text and launches the submit coroutine. Both coroutines run
 * in the activity's lifecycle scope, so they are cancelled with it. The activity's submitting flag
 * blocks repeat submissions; this listener sets it but never clears it.
 */
package app.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.views.ListItemViews;

import com.obnotia.mobile.R;
import com.obnotia.mobile.ui.FeedbackActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class FeedbackClickListener implements android.view.View.OnClickListener {
    public final FeedbackActivity activity;

    public final int mode;

    public FeedbackClickListener(FeedbackActivity feedbackActivity, int m) {
        this.mode = m;
        this.activity = feedbackActivity;
    }

    @Override
    public void onClick(View view) {
        FeedbackActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                // 最多附 3 张截图
                if (activity.images.size() >= 3) {
                    // The limit 3 is also the format argument of the limit message, so the text
                    // and the check agree only while both literals stay equal.
                    activity.toast(activity.getString(R.string.feedback_image_limit, Integer.valueOf(3)));
                } else {
                    // pickFeedbackImage suspends, so it runs in a launched coroutine and this
                    // handler returns right away without waiting for the pick.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> FeedbackImagePickerKt.pickFeedbackImage(activity, cont));
                }
                return;
            default:
                // While a submission is in flight, further clicks do nothing: no toast and no
                // re-validation.
                if (!activity.submitting) {
                    ListItemViews ui = activity.ui;
                    // A null ui is treated as an uninitialised property and throws
                    // UninitializedPropertyAccessException; the throw null after it is never
                    // reached.
                    if (ui == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    Editable text = ((EditText) ui.tertiaryField).getText();
                    String content;
                    if (text != null) {
                        // Trimming turns input made only of spaces or newlines, such as "  \n",
                        // into an empty string, which is rejected below. Null text also ends up as
                        // "".
                        content = StringsKt.trim((CharSequence) text.toString()).toString();
                    } else {
                        content = null;
                    }
                    if (content == null) {
                        content = "";
                    }
                    // Content that is empty after trimming shows a toast and refocuses the input
                    // instead of submitting.
                    if (content.length() == 0) {
                        activity.toast(activity.getString(R.string.feedback_empty_content));
                        ListItemViews ui1 = activity.ui;
                        if (ui1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ui");
                            throw null;
                        }
                        ((EditText) ui1.tertiaryField).requestFocus();
                    } else {
                        // Set before the button is disabled and the coroutine is launched, so any
                        // later click is ignored even before the coroutine starts running.
                        activity.submitting = true;
                        ListItemViews ui1 = activity.ui;
                        if (ui1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ui");
                            throw null;
                        }
                        ((TextView) ui1.secondaryField).setEnabled(false);
                        ListItemViews ui2 = activity.ui;
                        if (ui2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ui");
                            throw null;
                        }
                        ((TextView) ui2.secondaryField).setText(R.string.feedback_submitting);
                        // Copied into a final local so the lambda can capture it, since content is
                        // reassigned above and cannot be captured directly.
                        final String message = content;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SubmitFeedbackCoroutineKt.submitFeedbackCoroutine(activity, message, cont));
                    }
                }
                return;
        }
    }
}
