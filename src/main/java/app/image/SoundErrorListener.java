/*
 * Attached to a MediaPlayer playing file. On an error it logs the file name with the what and
 * extra codes, then has the SoundManager release the player kept under playerId.
 */
package app.image;

import android.media.MediaPlayer;
import android.util.Log;

import runtime.KotlinIntrinsics;

/** Error listener that logs and releases a failed [MediaPlayer]. */
public final class SoundErrorListener implements MediaPlayer.OnErrorListener {
    public final String file;
    public final SoundManager soundManager;
    public final int playerId;

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        String file = this.file;
        KotlinIntrinsics.checkParamNotNull(file, "$file");
        SoundManager manager = this.soundManager;
        KotlinIntrinsics.checkParamNotNull(manager, "this$0");
        String str = "幼儿编程：声音出错 " + file + "（" + what + "/" + extra + "）";
        KotlinIntrinsics.checkParamNotNull(str, "msg");
        Log.w("ObnoTia", str);
        manager.releasePlayer(this.playerId);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

    public SoundErrorListener(String file, SoundManager soundManager, int playerId) {
        this.file = file;
        this.soundManager = soundManager;
        this.playerId = playerId;
    }
}
