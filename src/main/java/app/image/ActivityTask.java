/*
 * A Runnable that runs one of three actions on a ScratchJrActivity, picked by kind: 0 finishes the
 * activity, 1 marks the page as ready, and any other value opens the exit dialog. Keeping the
 * activity and kind as fields lets this one class serve as several different posted tasks.
 */
package app.image;

import android.util.Log;

import runtime.KotlinIntrinsics;
import app.ui.views.ButtonPanelViews;

import com.obnotia.mobile.scratchjr.ScratchJrActivity;

/** 投递给 ScratchJrActivity 的任务：关闭页面、标记页面就绪或弹出退出对话框。 */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final ScratchJrActivity activity;

    public ActivityTask(ScratchJrActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScratchJrActivity scratchJrActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = ScratchJrActivity.zero;
                KotlinIntrinsics.checkParamNotNull(scratchJrActivity, "this$0");
                scratchJrActivity.finish();
                return;
            case 1:
                int i2 = ScratchJrActivity.zero;
                KotlinIntrinsics.checkParamNotNull(scratchJrActivity, "this$0");
                // The inited flag makes kind 1 do its work only once; any later run returns here
                // without touching the panel or logging again.
                if (scratchJrActivity.inited) {
                    return;
                }
                scratchJrActivity.inited = true;
                ButtonPanelViews buttonPanelViews = scratchJrActivity.ui;
                // ui must already be assigned when this task runs; if it is still null the run
                // ends with an exception instead of going on.
                if (buttonPanelViews == null) {
                    KotlinIntrinsics.throwUninitialized("ui");
                    throw null;
                }
                buttonPanelViews.panelContainer.setVisibility(8);
                Log.i("ObnoTia", "\u5e7c\u513f\u7f16\u7a0b\uff1a\u9875\u9762\u5c31\u7eea");
                return;
            default:
                int i3 = ScratchJrActivity.zero;
                KotlinIntrinsics.checkParamNotNull(scratchJrActivity, "this$0");
                scratchJrActivity.showExitDialog();
                return;
        }
    }
}
