/*
 * Shows ExoPlayer buffering and errors on the player screen. The loading card follows the
 * buffering state. On a playback error the card is hidden, the error code name is logged with the
 * exception and a toast is shown. Unlike the course detail listener, it leaves the controls as
 * they are.
 */
package app.player;

import android.util.Log;
import android.widget.LinearLayout;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.obnotia.mobile.databinding.ActivityPlayerBinding;
import runtime.KotlinIntrinsics;

import com.obnotia.mobile.course.PlayerActivity;

public final class PlayerActivityListener implements Player.Listener {
    public final PlayerActivity activity;

    public PlayerActivityListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // The loading card is the buffering indicator and is visible only while buffering. ui
        // must be set first, or this throws.
        ActivityPlayerBinding ui = activity.uiBinding;
        if (ui == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            throw null;
        }
        ((LinearLayout) ui.loading).setVisibility(state == Player.STATE_BUFFERING ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        KotlinIntrinsics.checkNotNullParameter(error, "error");
        String msg = "播放失败：" + error.getErrorCodeName();
        // The message joins a fixed prefix with the error's code name, and the exception is passed
        // too so its stack trace is logged.
        Log.e("ObnoTia", msg, error);
        ActivityPlayerBinding ui = activity.uiBinding;
        if (ui == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            throw null;
        }
        ((LinearLayout) ui.loading).setVisibility(android.view.View.GONE);
        PlayerActivity playerActivity = activity;
        // The toast text comes from a string resource and is looked up on each error.
        String string = playerActivity.getString(2131820828);
        KotlinIntrinsics.checkNotNullExpressionValue(string, "getString(...)");
        playerActivity.toast(string);
    }
}
