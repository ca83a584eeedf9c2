package app.player;

import androidx.media3.common.Player;

import kotlin.ranges.RangesKt;
import runtime.KotlinIntrinsics;

public final class SeekLimitPlayerListener implements Player.Listener {
    public final VideoPlayerController controller;

    public SeekLimitPlayerListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    // A seek past the limit is pulled back one second before it and playback pauses.
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPos, Player.PositionInfo newPos, int reason) {
        Long computeSeekLimit;
        KotlinIntrinsics.checkNotNullParameter(oldPos, "oldPos");
        KotlinIntrinsics.checkNotNullParameter(newPos, "newPos");
        // Reason 1 is a seek. Automatic transitions, and videos that are unlocked or of unknown
        // length, pass through untouched.
        if (reason != 1 || (computeSeekLimit = VideoPlayerController.computeSeekLimit(controller)) == null) {
            return;
        }
        long longValue = computeSeekLimit.longValue();
        // With a limit of 55000, a seek to 57000 lands at 54000, which is below the limit, so it
        // does not loop.
        // A limit of 0 (a video of 5 s or less) lands at 0, which is not past it either.
        if (newPos.positionMs > longValue) {
            controller.exoPlayer.seekTo(RangesKt.coerceAtLeast(longValue - 1000, 0L));
            controller.exoPlayer.setPlayWhenReady(false);
        }
    }
}
