/*
 * Builds one ExoPlayer that streams videos through an on-disk cache shared by every controller,
 * and keeps playback out of a video's last five seconds unless it is fully unlocked. The
 * constructor puts an HTTP source under the shared SimpleCache, attaches SeekLimitPlayerListener
 * and schedules a HandlerTask on the main looper. loadVideo sets the access flag, then prepares
 * and starts a media item. The listener calls computeSeekLimit on each seek, so it uses whatever
 * fullAccess the latest loadVideo stored.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import app.task.HandlerTask;
import kotlin.text.StringsKt;
import app.session.NetworkClient;
import runtime.KotlinIntrinsics;

import java.io.File;

public final class VideoPlayerController {
    /**
     * Reset by each loadVideo, so it starts false for every new video.
     */
    public boolean limitNotified;
    public boolean paused;
    public boolean fullAccess;
    public final Function0 callbacks;
    public final ExoPlayer exoPlayer;
    public final Handler handler;

    public final ExoPlayer getPlayer() {
        return this.exoPlayer;
    }

    /**
     * Plays path on this controller; fullAccess false keeps the last 5 s out of reach.
     */
    public final void loadVideo(String path, boolean fullAccess) {
        loadVideo(this, path, fullAccess);
    }

    public VideoPlayerController(Context ctx, Function0 callbacks) {
        KotlinIntrinsics.checkNotNullParameter(ctx, "ctx");
        this.callbacks = callbacks;
        this.handler = new Handler(Looper.getMainLooper());
        // Connections time out after 8 s and reads after 30 s, and redirects between http and
        // https are followed.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setUserAgent("ObnoTia/1.0.4")
                .setConnectTimeoutMs(8000).setReadTimeoutMs(30000).setAllowCrossProtocolRedirects(true);
        KotlinIntrinsics.checkNotNullExpressionValue(httpFactory, "setAllowCrossProtocolRedirects(...)");
        CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory();
        SimpleCache cache;
        // The video cache is shared by all players and created once.
        synchronized (CoursePlayer.cacheLock) {
            cache = CoursePlayer.videoCache;
            if (cache == null) {
                File dir = new File(ctx.getCacheDir(), "videos");
                dir.mkdirs();
                // Least-recently-used entries are evicted once the cache grows past 4294967296
                // bytes (4 GiB).
                cache = CoursePlayer.videoCache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(4294967296L),
                        new StandaloneDatabaseProvider(ctx.getApplicationContext()));
            }
        }
        // Flag 2 is CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, so when the cache fails, reads go
        // to the network instead of failing playback.
        CacheDataSource.Factory flags = cacheFactory.setCache(cache).setUpstreamDataSourceFactory(httpFactory).setFlags(2);
        KotlinIntrinsics.checkNotNullExpressionValue(flags, "setFlags(...)");
        ExoPlayer build = new ExoPlayer.Builder(ctx).setMediaSourceFactory(new DefaultMediaSourceFactory(flags)).build();
        KotlinIntrinsics.checkNotNullExpressionValue(build, "build(...)");
        this.exoPlayer = build;
        this.exoPlayer.addListener(new SeekLimitPlayerListener(this));
        // The task first runs 500 ms after construction, on the main thread.
        this.handler.postDelayed(new HandlerTask(8, this), 500L);
    }

    // Furthest position playback may reach, or null when the video is fully unlocked or its duration is unknown.
    public static final Long computeSeekLimit(VideoPlayerController controller) {
        Long limit = null;
        if (!controller.fullAccess) {
            long duration = controller.exoPlayer.getDuration();
            // For a 120000 ms video the limit is 115000. An unknown duration is negative
            // (ExoPlayer reports TIME_UNSET), so the result is null and nothing is limited.
            if (duration > 0L) {
                limit = RangesKt.coerceAtLeast(duration - 5000L, 0L);
            }
        }
        return limit;
    }

    public static void loadVideo(VideoPlayerController controller, String path, boolean fullAccess) {
        controller.limitNotified = false;
        controller.fullAccess = fullAccess;
        // A leading slash is dropped before the path is joined to the base, so "/a.mp4" and
        // "a.mp4" give the same URL.
        MediaItem item = MediaItem.fromUri(NetworkClient.resolveUrl(null, "https://media.example/".concat(StringsKt.removePrefix(path, "/"))));
        Player player = controller.exoPlayer;
        player.setMediaItem(item);
        player.prepare();
        // Playback starts on its own as soon as the item is ready.
        player.setPlayWhenReady(true);
    }
}
