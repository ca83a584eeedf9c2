/*
 * Exposes native services to the ScratchJr web page, which calls these methods through the WebView
 * JavaScript bridge and reads back strings, ints or booleans. Each call is forwarded to one of
 * four collaborators set once in the constructor: the project database, the file store, the sound
 * manager or the hosting activity. Audio methods lock the SoundManager so that its id counter and
 * player map change together. Media reads go through a cache in the store: io_getmedialen fills
 * it, io_getmediadata reads it and io_getmediadone drops the entry. Most failures are caught and
 * returned to the page as sentinel values such as -1, "-1" or "JSON error: ..." instead of being
 * thrown.
 */
package com.obnotia.mobile.scratchjr;

import kotlin.text.StringsKt;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import kotlin.io.CloseableKt;
import android.util.Log;
import android.webkit.JavascriptInterface;

import kotlin.ranges.RangesKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Set;

import app.image.ActivityTask;
import app.image.BridgeHost;
import app.image.ProjectDao;
import app.image.SoundManager;
import app.image.SoundCompletionListener;
import app.image.SoundErrorListener;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Result;
import app.result.ResultUtils;
import kotlin.Unit;


/**
 * ScratchJr 网页通过 @JavascriptInterface 调用的原生接口。
 *   · 方法名带下划线的是网页期望的旧 API；用不到的接口一律空操作。
 */
public final class ScratchJrBridge {

  public final ProjectDao db;
  public final FileStore store;
  public final SoundManager sound;
  public final BridgeHost host;

  public ScratchJrBridge(ProjectDao db, FileStore store, SoundManager sound, BridgeHost host) {
    this.db = db;
    this.store = store;
    this.sound = sound;
    this.host = host;
  }

  /**
   * Reads the optional "values" array as positional statement parameters, turning each element
   * into a string with optString. For example, {"values":[3,"a"]} yields {"3","a"}. A missing
   * array yields an empty array, not null.
   */
  public static String[] parseStringValues(JSONObject obj) {
    JSONArray arr = obj.optJSONArray("values");
    if (arr == null) return new String[0];
    String[] out = new String[arr.length()];
    for (int i = 0; i < out.length; i++) out[i] = arr.optString(i);
    return out;
  }

  // --- 界面 ---
  @JavascriptInterface public void notifyDoneLoading() {
    // The cast only works when host is a ScratchJrActivity; any other BridgeHost throws
    // ClassCastException here. The task is posted with runOnUiThread because bridge calls do not
    // arrive on the UI thread.
    ScratchJrActivity activity = (ScratchJrActivity) host;
    activity.runOnUiThread(new ActivityTask(activity, 1));
  }
  /**
   * Uses the same task code as notifyDoneLoading, so both load notifications trigger the same
   * activity action.
   */
  @JavascriptInterface public void notifyEditorDoneLoading() {
    ScratchJrActivity activity = (ScratchJrActivity) host;
    activity.runOnUiThread(new ActivityTask(activity, 1));
  }
  @JavascriptInterface public void kids_exit() {
    ScratchJrActivity activity = (ScratchJrActivity) host;
    activity.runOnUiThread(new ActivityTask(activity, 0));
  }
  @JavascriptInterface public void kids_exit_ask() {
    ScratchJrActivity activity = (ScratchJrActivity) host;
    activity.runOnUiThread(new ActivityTask(activity, 2));
  }

  @JavascriptInterface public void sendSjrUsingShareDialog(String projectTitle,
                                                           String receiver, String messageBody, int isEmailPicked) { }

    @JavascriptInterface public void notifySplashDone() { }

    // --- 操作系统响应器 ---
  @JavascriptInterface public String deviceName() {
    // Falls back to "Android" when the model string is null, so the page always receives a
    // non-null name.
    String model = Build.MODEL;
    return model == null ? "Android" : model;
  }
  @JavascriptInterface public void log(String message) {
    String msg = "[幼儿编程] ".concat(message);
    /** 日志输出已关闭。 */
  }
  @JavascriptInterface public void setAnalyticsPlacePref(String analyticsPlacePref) { }
  @JavascriptInterface public void setAnalyticsPref(String prefName, String propertyString) { }
  @JavascriptInterface public void analyticsEvent(String eventCat, String eventAction, String eventLabel) { }

  // --- 音频 ---
  @JavascriptInterface public int audio_play(String filename, float volume) {
    SoundManager sound = this.sound;
    synchronized (sound) {
      // The id is taken and advanced while holding the lock, so concurrent calls never share an
      // id. The page later passes this id back to audio_stop and audio_isplaying.
      int id = sound.nextId;
      sound.nextId = id + 1;
      MediaPlayer player = new MediaPlayer();
      try {
        // 每个数据源用完即关，出错时把原异常交给 CloseableKt.closeFinally 一并处理
        if (!StringsKt.startsWith(filename, "/", false)) {
          if (((Set) sound.bundledSounds.getValue()).contains(filename)) {
            // Bundled names are read from the "scratchjr/" asset folder. The descriptor is closed
            // as soon as setDataSource returns, and closeFinally keeps the original exception if
            // setDataSource fails.
            AssetFileDescriptor descriptor = sound.assets.openFd("scratchjr/".concat(filename));
            try {
              player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                      descriptor.getLength());
            } catch (Throwable t) {
              CloseableKt.closeFinally(descriptor, t);
              throw t;
            }
            CloseableKt.closeFinally(descriptor, null);
          } else {
            File file = new File(sound.soundDir, filename);
            // Rejects names that resolve outside soundDir, such as "../x.wav", as well as anything
            // that is not a regular file. The new player is released before -1 is returned, so
            // nothing leaks.
            if (!isInsideDir(new File(sound.soundDir, "."), file) || !file.isFile()) {
              String msg = "幼儿编程：找不到声音 ".concat(filename);
              Log.w("TinyBlocks", msg);
              player.release();
              return -1;
            }
            FileInputStream stream = new FileInputStream(file);
            try {
              player.setDataSource(stream.getFD());
            } catch (Throwable t) {
              CloseableKt.closeFinally(stream, t);
              throw t;
            }
            CloseableKt.closeFinally(stream, null);
          }
        } else {
          FileInputStream stream = new FileInputStream(filename);
          try {
            player.setDataSource(stream.getFD());
          } catch (Throwable t) {
            CloseableKt.closeFinally(stream, t);
            throw t;
          }
          CloseableKt.closeFinally(stream, null);
        }
        // Out-of-range volumes are clamped: 1.5 becomes 1.0 and -0.2 becomes 0.0. The same value
        // is applied to both channels.
        float clamped = RangesKt.coerceIn(volume, 0.0F, 1.0F);
        player.setVolume(clamped, clamped);
        // Both listeners receive the manager and this id, which ties completion and error events
        // to the map entry stored below.
        player.setOnCompletionListener(new SoundCompletionListener(sound, id));
        player.setOnErrorListener(new SoundErrorListener(filename, sound, id));
        // prepare() runs synchronously before start(). The player enters the map only after both
        // succeed, so on any failure there is no entry and the catch block releases the player.
        player.prepare();
        player.start();
        sound.players.put(id, player);
        return id;
      } catch (Exception e) {
        String msg = "幼儿编程：播不了 ".concat(filename);
        Log.w("TinyBlocks", msg, e);
        // An exception from release is swallowed so that the method still falls through to return
        // -1.
        try { player.release(); } catch (Throwable t) { ResultUtils.createFailure(t); }
      }
    }
    return -1;
  }
  /**
   * Compares canonical paths, which removes ".." steps. Adding a trailing separator stops a
   * sibling folder from matching: with a base of /data/sounds, the path /data/sounds2/a.wav does
   * not start with "/data/sounds/". Callers pass soundDir plus ".", whose canonical path is
   * soundDir itself.
   */
  private static boolean isInsideDir(File dir, File file) throws IOException {
    String base = dir.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return file.getCanonicalPath().startsWith(prefix);
  }
  @JavascriptInterface public void audio_stop(int id) {
    synchronized (sound) { sound.releasePlayer(id); }
  }
  @JavascriptInterface public boolean audio_isplaying(int id) {
    SoundManager sound = this.sound;
    boolean playing;
    synchronized (sound) {
      Object r;
      try {
        // An unknown id gives a null player and so false. If isPlaying throws, the failure is also
        // mapped to false.
        MediaPlayer player = (MediaPlayer) sound.players.get(id);
        r = player != null && player.isPlaying();
      } catch (Throwable t) { r = ResultUtils.createFailure(t); }
      playing = (Boolean) (r instanceof Result.Failure ? Boolean.FALSE : r);
    }
    return playing;
  }
  @JavascriptInterface public void audio_sndfx(String sound) {
        // Effects play at full volume and return no id, so the page cannot query or stop them.
        this.sound.playSound(sound, 1.0f);
    }
  @JavascriptInterface public void audio_sndfxwithvolume(String sound, float volume) {
      this.sound.playSound(sound, volume);
  }

  // --- 数据库 ---
  @JavascriptInterface public String database_query(String jsonArgs) {
    Object result;
    try {
      JSONObject obj = new JSONObject(jsonArgs);
      result = db.queryJson(obj.getString("stmt"), parseStringValues(obj));
    } catch (Throwable c) { result = ResultUtils.createFailure(c); }
    Throwable e = ResultUtils.exceptionOrNull(result);
    if (e != null) {
      String msg = "幼儿编程：query 参数不对 ".concat(jsonArgs);
            Log.w("TinyBlocks", msg, e);
      result = "JSON error: " + e.getMessage();
    }
    return (String) result;
  }

  /**
   * Takes the same argument shape as database_query and handles errors the same way. Whatever
   * executeInsert yields is returned as the string.
   */
  @JavascriptInterface public String database_stmt(String jsonArgs) {
      Object result;
    try {
      JSONObject obj = new JSONObject(jsonArgs);
      result = db.executeInsert(obj.getString("stmt"), parseStringValues(obj));
    } catch (Throwable c) { result = ResultUtils.createFailure(c); }
      Throwable e = ResultUtils.exceptionOrNull(result);
      if (e != null) {
          String msg = "幼儿编程：stmt 参数不对 ".concat(jsonArgs);
          Log.w("TinyBlocks", msg, e);
          result = "JSON error: " + e.getMessage();
      }
      return (String) result;
  }

  // --- 文件 IO ---
  @JavascriptInterface public String io_getfile(String relpath) {
    // io_getfile and io_getmedia both read through store.readFile, which resolves the relative
    // path.
    return store.readFile(relpath);
  }
  @JavascriptInterface public String io_setfile(String relpath, String data) {
    return store.writeFile(relpath, data);
  }
  @JavascriptInterface public String io_getmedia(String relpath) {
    return store.readFile(relpath);
  }
    @JavascriptInterface public String io_setmedia(String path, String ext) throws IOException, NoSuchAlgorithmException {
        // The path argument carries the content itself. Its MD5 becomes the file name and it is
        // also the data written, so identical content always lands in the same file.
        return store.writeFile(FileStore.md5(path) + "." + ext, path);
    }
    @JavascriptInterface public String io_getmediadata(String key, int offset, int length) {
        String data = (String) ((HashMap) store.mediaCache).get(key);
        if (data == null) return "";
        // Both ends are clamped to the cached text. For 10 cached characters, offset 4 with length
        // 100 returns characters 4 to 9, and offset 20 returns "". If offset + length overflows to
        // a negative number, the end clamps to start and the result is "". An unknown key returns
        // "".
        int start = RangesKt.coerceIn(offset, 0, data.length());
        return data.substring(start, RangesKt.coerceIn(offset + length, start, data.length()));
    }
    @JavascriptInterface public String io_getmediadone(String key) {
        ((HashMap) store.mediaCache).remove(key);
        return "1";
    }
    @JavascriptInterface public String io_setmedianame(String src, String dest, String t) {
        return store.writeFile(dest + "." + t, src);
    }
  @JavascriptInterface public String io_getsettings() { return ",,NO,NO"; }
  @JavascriptInterface public void io_cleanassets(String type) {
      Object r;
      // A failed cleanup is only logged; the page gets no return value to detect it.
      try { store.clean(type, db); r = Unit.INSTANCE; }
      catch (Throwable t) { r = ResultUtils.createFailure(t); }
      Throwable e = ResultUtils.exceptionOrNull(r);
      if (e != null) { String msg = "幼儿编程：清理 " + type + " 失败"; Log.w("TinyBlocks", msg, e); }
  }
  @JavascriptInterface public String io_remove(String relpath) {
      // Returns "-1" when the store cannot resolve the path, when delete returns false, or when
      // delete throws. It returns "1" only when delete reports success.
      File f = store.resolveFile(relpath);
      if (f == null) return "-1";
      Object r;
      try { r = f.delete(); } catch (Throwable t) { r = ResultUtils.createFailure(t); }
      if (r instanceof Result.Failure) r = false;
      return ((Boolean)r).booleanValue() ? "1" : "-1";
  }
  @JavascriptInterface public String io_getmd5(String data) throws IOException, NoSuchAlgorithmException {
    return FileStore.md5(data);
  }
  @JavascriptInterface public int io_getmedialen(String file, String key) {
      String data = store.readFile(file);
      // An empty read returns 0 and caches nothing. Otherwise the text is cached under key for
      // chunked reads through io_getmediadata, and its length in characters is returned.
      if (data.length() == 0) return 0;
      ((HashMap) store.mediaCache).put(key, data);
      return data.length();
  }
  @JavascriptInterface public String io_playsound(String name) { return ""; }
  @JavascriptInterface public String io_registersound(String path, String name) { return ""; }
  @JavascriptInterface public String io_stopsound(String name) { return ""; }

  // --- 相机 / 服务器 / 录音（空操作）---
  @JavascriptInterface public boolean scratchjr_has_multiple_cameras() { return false; }
  @JavascriptInterface public String scratchjr_stopserver() { return ""; }
  @JavascriptInterface public String scratchjr_startfeed(String str) { return ""; }
  @JavascriptInterface public String scratchjr_choosecamera(String state) { return ""; }
  @JavascriptInterface public String scratchjr_cameracheck() { return "NO"; }
  @JavascriptInterface public String scratchjr_stopfeed() { return ""; }
  @JavascriptInterface public void scratchjr_captureimage(String onComplete) { }
  @JavascriptInterface public String scratchjr_getgettingstartedvideopath() { return ""; }
    @JavascriptInterface
    public void scratchjr_setsoftkeyboardscrolllocation(int height, int duration) { }
  @JavascriptInterface public void scratchjr_forceShowKeyboard() { }
  @JavascriptInterface public void scratchjr_forceHideKeyboard() { }
  @JavascriptInterface public String recordsound_recordstart() { return ""; }
  @JavascriptInterface public double recordsound_volume() { return 0; }
  @JavascriptInterface public String recordsound_recordstop() { return ""; }
  @JavascriptInterface public String recordsound_startplay() { return ""; }
  @JavascriptInterface public String recordsound_stopplay() { return ""; }
  @JavascriptInterface public String recordsound_recordclose(String keep) { return ""; }
  @JavascriptInterface public String createZipForProject(String proj, String mediafile, String projectarName) { return ""; }
  @JavascriptInterface public void duplicateAsset(String path, String fileName) { }
  @JavascriptInterface public void registerLibraryAssets(int index, String assets) { }
}
