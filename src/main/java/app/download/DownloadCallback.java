/*
 * Turns Progress reports into whole percents and shows them on the screen that started the
 * download. invoke computes the percent on the reporting thread, casts target and payload
 * according to kind, and posts showProgress with the percent and a label.
 */
package app.download;

import com.obnotia.mobile.ui.ExamActivity;
import com.obnotia.mobile.ui.WorksActivity;

import app.ui.Work;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows a download's Progress on the screen that started it: kind 2 on an ExamActivity with the
 * paper label as payload, any other kind (3) on a WorksActivity with the Work as payload.
 * DownloadTask reports from an IO thread, so the view update is posted to the UI thread.
 */
public final class DownloadCallback extends Lambda implements Function1 {
    public final Object target;
    public final int kind;
    public final Object payload;

    public DownloadCallback(Object target, int kind, Object payload) {
        super(1);
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Whole percent of the total, at most 100; -1 while the total is unknown (0), which the
     * screens show as an indeterminate bar. For example, 512 of 2048 bytes gives 25.
     */
    public static int percentOf(Progress progress) {
        // A total of 0 or below gives -1. A done count larger than the total, such as 3000 of
        // 2048, would give 146 and is capped at 100.
        if (progress.total <= 0) {
            return -1;
        }
        // The division truncates, so 2047 of 2048 shows 99, and 100 appears only once done reaches
        // the total.
        return (int) Math.min(100L, progress.done * 100 / progress.total);
    }

    @Override
    public final Object invoke(Object obj) {
        final Integer percent = percentOf((Progress) obj);
        switch (this.kind) {
            case 2: {
                final ExamActivity examActivity = (ExamActivity) this.target;
                final String label = (String) this.payload;
                examActivity.runOnUiThread(() -> examActivity.showProgress(percent, label));
                return Unit.INSTANCE;
            }
            // Every kind other than 2 casts to WorksActivity and Work, so a target of any other
            // type throws ClassCastException.
            default: {
                final WorksActivity worksActivity = (WorksActivity) this.target;
                final Work work = (Work) this.payload;
                worksActivity.runOnUiThread(() -> worksActivity.showProgress(percent, work.title));
                return Unit.INSTANCE;
            }
        }
    }
}
