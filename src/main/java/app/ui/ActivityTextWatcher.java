/*
 * A single TextWatcher class serves two screens, and kind chooses which one. Kind 0 casts the
 * target to ExamActivity, stores the edited text in its searchQuery (an empty string when there is
 * no text) and calls showExercises. Any other kind casts the target to FeedbackActivity and calls
 * updateCharCount. Only afterTextChanged does any work; the before and on hooks and the private
 * ignore helpers are empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.obnotia.mobile.ui.ExamActivity;
import com.obnotia.mobile.ui.FeedbackActivity;

public final class ActivityTextWatcher implements TextWatcher {
    /**
     * With 0, afterTextChanged refreshes the exam list; any other value updates the feedback
     * character count.
     */
    public final int kind;

    public final DocumentPickerActivity target;

    public ActivityTextWatcher(DocumentPickerActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreFirst(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreSecond(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreThird(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreFourth(int start, int before, int count, CharSequence s) {
    }

    @Override public final void afterTextChanged(Editable s) {
        DocumentPickerActivity documentPickerActivity = this.target;
        switch (this.kind) {
            case 0:
                String text = s != null ? s.toString() : null;
                // The target must be an ExamActivity whenever kind is 0, or this cast throws
                // ClassCastException.
                ExamActivity examActivity = (ExamActivity) documentPickerActivity;
                examActivity.searchQuery = text == null ? "" : text;
                examActivity.showExercises();
                break;
            default:
                int defaultInt = FeedbackActivity.DEFAULT_INT;
                ((FeedbackActivity) documentPickerActivity).updateCharCount();
                break;
        }
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                break;
            default:
                break;
        }
    }
}
