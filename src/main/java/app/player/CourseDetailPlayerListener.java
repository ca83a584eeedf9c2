/*
 * Mirrors ExoPlayer state onto the course detail screen. The progress bar shows only while
 * buffering. A playback error hides the bar, makes the controls visible, logs the error code name
 * and shows a toast.
 */
package app.player;

import android.util.Log;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.ui.views.PlayerLayoutViews;
import runtime.KotlinIntrinsics;

import com.obnotia.mobile.course.CourseDetailActivity;

public final class CourseDetailPlayerListener implements Player.Listener {
    public final CourseDetailActivity activity;

    public CourseDetailPlayerListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        PlayerLayoutViews ui = activity.uiBinding;
        // uiBinding is set by the activity; a callback that arrives before then throws instead of
        // touching a missing view.
        if (ui == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            throw null;
        }
        ui.progressBar.setVisibility(state == Player.STATE_BUFFERING ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        KotlinIntrinsics.checkNotNullParameter(error, "error");
        String msg = "播放失败：" + error.getErrorCodeName();
        Log.e("ObnoTia", msg, error);
        PlayerLayoutViews ui = activity.uiBinding;
        if (ui == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            throw null;
        }
        ui.progressBar.setVisibility(android.view.View.GONE);
        // Controls are made visible after an error, so a stopped player is not left without them.
        activity.setControlsVisible(true);
        CourseDetailActivity courseDetailActivity = activity;
        String string = courseDetailActivity.getString(2131820828);
        KotlinIntrinsics.checkNotNullExpressionValue(string, "getString(...)");
        courseDetailActivity.toast(string);
    }
}
