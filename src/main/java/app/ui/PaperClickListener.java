/*
 * Click listener bound to one activity and one paper. The action set at construction decides the
 * boolean that onClick passes to ExamActivity.startRequest along with that paper.
 */
package app.ui;

import android.view.View;

import runtime.KotlinIntrinsics;

import com.obnotia.mobile.ui.ExamActivity;

/**
 * One click handler for three buttons on an exam paper. The action chooses the second argument
 * passed to startRequest for the same paper.
 */
public final class PaperClickListener implements View.OnClickListener {
    public final int action;

    public final ExamActivity activity;

    public final PaperInfo paper;

    public PaperClickListener(ExamActivity activity, PaperInfo paper, int action) {
        this.action = action;
        this.activity = activity;
        this.paper = paper;
    }

    @Override public final void onClick(View view) {
        // The final fields are read into locals once per click, so every branch works with the
        // same paper and activity.
        PaperInfo p = this.paper;
        ExamActivity examActivity = this.activity;
        switch (action) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter(examActivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(p, "$p");
                examActivity.startRequest(p, false);
                break;
            case 1:
                KotlinIntrinsics.checkNotNullParameter(examActivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(p, "$p");
                examActivity.startRequest(p, true);
                break;
            // Unlike actions 0 and 1, this branch takes its flag from the paper, so the same
            // button can send different values for different papers.
            default:
                KotlinIntrinsics.checkNotNullParameter(examActivity, "this$0");
                KotlinIntrinsics.checkNotNullParameter(p, "$p");
                // Any action other than 0 or 1 passes the inverse of hasBlank: true when the paper
                // has no blank, false when it has one.
                examActivity.startRequest(p, p.hasBlank ^ true);
                break;
        }
    }
}
