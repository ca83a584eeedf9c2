/*
 * Attached to a MediaPlayer, this asks the SoundManager to release the player stored under
 * playerId when playback finishes. The player passed in is ignored and only the id selects the
 * entry. Releasing an id that is no longer present does nothing.
 */
package app.image;

import android.media.MediaPlayer;

import runtime.KotlinIntrinsics;

/** Completion listener that releases a finished [MediaPlayer]. */
public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SoundManager soundManager;
    public final int playerId;

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mp) {
        SoundManager manager = this.soundManager;
        KotlinIntrinsics.checkParamNotNull(manager, "this$0");
        manager.releasePlayer(this.playerId);
    }

    public SoundCompletionListener(SoundManager soundManager, int playerId) {
        this.soundManager = soundManager;
        this.playerId = playerId;
    }
}
