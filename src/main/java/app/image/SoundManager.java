/*
 * Plays the app's built-in sound effects and keeps MediaPlayer instances by integer id. The
 * constructor loads each file in SOUND_FILES into one SoundPool and records the returned sound id
 * under the file name. A file that fails to open is logged and left out, and playSound then
 * ignores that name. releasePlayer, which the completion and error listeners call, drops one
 * player. releaseAll frees every player and the pool.
 */
package app.image;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import kotlin.io.CloseableKt;
import android.util.Log;
import android.util.SparseArray;

import runtime.KotlinIntrinsics;
import kotlin.ranges.RangesKt;
import kotlin.Result;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.result.ResultUtils;
import kotlin.Unit;
import app.util.ActivityAction;
import kotlin.collections.CollectionsKt;
import app.util.ProjectUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/** 内置音效：用 SoundPool 预加载并播放，另按编号持有 MediaPlayer。 */
public final class SoundManager {
    // 预加载的内置音效文件名；pop.mp3 位于 scratchjr/，其余位于 scratchjr/sounds/。
    public static final List SOUND_FILES = CollectionsKt.listOf(new String[]{"cut.wav", "snap.wav", "copy.wav", "grab.wav", "boing.wav", "tap.wav", "keydown.wav", "entertap.wav", "exittap.wav", "splash.wav", "pop.mp3"});
    public final AssetManager assets;
    public final File filesDir;
    /**
     * LazyKt.lazy defers the initializer until the first read of the value; bundledSounds refers
     * to this same Lazy.
     */
    public final Lazy lazyInit;
    public final SparseArray players;
    public final SoundPool soundPool;
    /**
     * Maps a file name such as "tap.wav" to the id that SoundPool.load returned; only files that
     * opened without error appear here.
     */
    public final HashMap soundIds;
    /** The same assets, files folder and bundled-sound set under the names the bridge code reads. */
    public final AssetManager assetManager;
    public final File soundDir;
    public final Lazy bundledSounds;

    public int nextId;

    public SoundManager(Context context) {
        KotlinIntrinsics.checkParamNotNull(context, "context");
        AssetManager assets = context.getApplicationContext().getAssets();
        KotlinIntrinsics.checkValueNotNull(assets, "getAssets(...)");
        this.assets = assets;
        File filesDir = context.getApplicationContext().getFilesDir();
        KotlinIntrinsics.checkValueNotNull(filesDir, "getFilesDir(...)");
        this.filesDir = filesDir;
        ActivityAction lazyInitializer = new ActivityAction(6, this);
        this.lazyInit = LazyKt.lazy(lazyInitializer);
        this.assetManager = assets;
        this.soundDir = filesDir;
        this.bundledSounds = this.lazyInit;
        // At most 8 streams play at once; beyond that, SoundPool stops a lower-priority stream to
        // start the new one.
        SoundPool soundPoolBuild = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder().setUsage(14).setContentType(4).build()).build();
        KotlinIntrinsics.checkValueNotNull(soundPoolBuild, "build(...)");
        this.soundPool = soundPoolBuild;
        this.soundIds = new HashMap();
        this.players = new SparseArray();
        this.nextId = 1;
        Iterator it = SOUND_FILES.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            String strE = (KotlinIntrinsics.areEqual(name, "pop.mp3") ? "scratchjr/" : "scratchjr/sounds/") + name;
            Object unitValue;
            try {
                AssetFileDescriptor assetFileDescriptorOpenFd = this.assets.openFd(strE);
                try {
                    HashMap map = this.soundIds;
                    SoundPool soundPool = this.soundPool;
                    AssetFileDescriptor fd = assetFileDescriptorOpenFd;
                    // load returns its id at once and decodes in the background, so a playSound
                    // made right after construction may stay silent.
                    map.put(name, Integer.valueOf(soundPool.load(fd, 1)));
                } catch (Throwable th) {
                    CloseableKt.closeFinally(assetFileDescriptorOpenFd, th);
                    throw th;
                }
                // The descriptor is closed after load whether or not load threw. A failure for one
                // file is logged and the loop moves on to the next file.
                CloseableKt.closeFinally(assetFileDescriptorOpenFd, null);
                unitValue = Unit.INSTANCE;
            } catch (Throwable th2) {
                unitValue = ProjectUtils.toFailure(th2);
            }
            Throwable thA = ResultUtils.exceptionOrNull(unitValue);
            if (thA != null) {
                String str = "幼儿编程：音效装不进来 " + strE;
                KotlinIntrinsics.checkParamNotNull(str, "msg");
                Log.w("ObnoTia", str, thA);
            }
        }
        KotlinIntrinsics.checkParamNotNull("幼儿编程：预加载 " + this.soundIds.size() + " 个音效", "msg");
    }

    /**
     * Plays the named sound once, at the same left and right volume clamped to 0..1: 1.5 plays at
     * 1.0 and -0.2 at 0. Priority is 0, there is no loop, and the rate is normal. An unknown name
     * returns without playing.
     */
    public final synchronized void playSound(String str, float volume) {
        KotlinIntrinsics.checkParamNotNull(str, "name");
        Integer num = (Integer) this.soundIds.get(str);
        if (num == null) {
            KotlinIntrinsics.checkParamNotNull("幼儿编程：没有这个音效 ".concat(str), "msg");
            return;
        }
        float fY = RangesKt.coerceIn(volume, 0.0f, 1.0f);
        this.soundPool.play(num.intValue(), fY, fY, 0, 0, 1.0f);
    }

    /**
     * Walks the asset tree under scratchjr and adds to set each relative path whose listing is
     * empty, which includes plain files. Example: "" lists scratchjr and finds "sounds", then
     * "sounds" lists scratchjr/sounds and finds "tap.wav", and "sounds/tap.wav" lists nothing, so
     * it is added. If a listing fails, that branch ends without adding anything.
     */
    public static final void collectLeafDirs(SoundManager soundManager, HashSet set, String str) {
        String strA = str.length() == 0 ? "scratchjr" : "scratchjr/".concat(str);
        Object unitValue;
        try {
            unitValue = soundManager.assets.list(strA);
        } catch (Throwable th) {
            unitValue = ProjectUtils.toFailure(th);
        }
        String[] strArr = (String[]) (unitValue instanceof Result.Failure ? null : unitValue);
        if (strArr == null) {
            return;
        }
        if (strArr.length != 0) {
            for (String str2 : strArr) {
                if (str.length() != 0) {
                    str2 = str + "/" + str2;
                }
                KotlinIntrinsics.checkNotNull(str2);
                collectLeafDirs(soundManager, set, str2);
            }
            return;
        }
        // The top level "" is never added, even when scratchjr lists nothing.
        if (str.length() > 0) {
            set.add(str);
        }
    }

    /**
     * The entry is removed before the stop and release, so a second call with the same id finds
     * nothing and returns. stop and release are guarded separately, so a failed stop still lets
     * release run.
     */
    public final void releasePlayer(int i) {
        SparseArray players = this.players;
        MediaPlayer mediaPlayer = (MediaPlayer) players.get(i);
        if (mediaPlayer == null) {
            return;
        }
        players.remove(i);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Throwable th) {
            ProjectUtils.toFailure(th);
        }
        try {
            mediaPlayer.release();
        } catch (Throwable th2) {
            ProjectUtils.toFailure(th2);
        }
    }

    /**
     * Players are released without stop, each inside its own guard so one failure does not skip
     * the rest. The map is then cleared and the pool released.
     */
    public final synchronized void releaseAll() {
        int size = this.players.size();
        for (int i = 0; i < size; i++) {
            try {
                ((MediaPlayer) this.players.valueAt(i)).release();
            } catch (Throwable th) {
                ProjectUtils.toFailure(th);
            }
        }
        this.players.clear();
        try {
            this.soundPool.release();
        } catch (Throwable th2) {
            ProjectUtils.toFailure(th2);
        }
    }
}
