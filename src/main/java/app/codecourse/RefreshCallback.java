/*
 * A Function1 that receives the Progress reports of an asset pack download. It turns each report
 * into a percent with DownloadCallback.percentOf, then posts AssetsActivity.showProgress with that
 * percent and pack.name.
 */
package app.codecourse;

import app.download.DownloadCallback;
import app.download.Progress;
import app.ui.Pack;

import com.obnotia.mobile.ui.AssetsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Progress of an asset pack download: refreshes the progress panel of the AssetsActivity with
 * the pack's name and the percent done. Called from the download's IO thread, so the update is
 * posted to the UI thread.
 */
public final class RefreshCallback extends Lambda implements Function1 {
    public final AssetsActivity activity;
    public final Pack pack;

    public RefreshCallback(AssetsActivity activity, Pack pack) {
        super(1);
        this.activity = activity;
        this.pack = pack;
    }

    @Override
    public final Object invoke(Object obj) {
        // -1 while the total size is unknown, which shows an indeterminate bar.
        final Integer percent = DownloadCallback.percentOf((Progress) obj);
        // The percent is computed on the calling thread, and only the view update runs on the UI
        // thread: it is queued when called from another thread and runs at once when already on
        // the UI thread.
        activity.runOnUiThread(() -> activity.showProgress(percent, pack.name));
        return Unit.INSTANCE;
    }
}
