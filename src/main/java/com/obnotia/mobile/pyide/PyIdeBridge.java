/*
 * Bridges a JavaScript code editor page to local project storage, with calls returning strings the
 * page can read directly. `initial` reads the host activity's current program pair as JSON.
 * `names` and `saveProject` both go through the shared project index, so a save shows up in the
 * next `names` call for the same language. `saveProject` writes the code file first, then rewrites
 * the index with at most 100 entries. `initial` and `exit` cast `host` to PyIdeActivity, so this
 * bridge only works when that activity is the host.
 */
package com.obnotia.mobile.pyide;

import kotlin.io.FilesKt;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.codecourse.PyIdeDelayedFinishRunnable;
import app.codecourse.SavedProgram;
import app.codecourse.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ProjectUtils;

import kotlin.Pair;
import kotlin.Result;

import kotlin.collections.CollectionsKt;

import app.project.save.ProjectEntryComparator;

/**
 * 代码编程 WebView 的 JS 桥：读取当前程序，列出与保存本地项目。
 */
public final class PyIdeBridge {

    public final Context context;
    public final Toaster host;
    public final String lang;

    public PyIdeBridge(Context context, Toaster host, String lang) {
        this.context = context;
        this.host = host;
        this.lang = lang;
    }

    /** 当前项目：{"name":…,"code":…}，没有时为 "null"。 */
    @JavascriptInterface
    public final String initial() throws JSONException {
        Pair p = ((PyIdeActivity) host).program;
        if (p == null) {
            // The literal text "null" lets the page parse the reply as JSON in both cases.
            return "null";
        }
        return new JSONObject().put("name", p.getFirst()).put("code", p.getSecond()).toString();
    }

    /** 这种语言的本地项目名列表。 */
    @JavascriptInterface
    public final String names() {
        JSONArray arr = new JSONArray();
        for (SavedProgram m : ProjectUtils.loadProjectIndex(context)) {
            // Index entries for other languages, or with a null language, are skipped.
            if (lang.equals(m.lang)) {
                arr.put(m.name);
            }
        }
        return arr.toString();
    }

    /** 存为项目。成功返回 ""，失败返回错误信息。 */
    @JavascriptInterface
    public final String saveProject(String name, String code) {
        Object b;
        try {
            // 去掉首尾空白和 .py / .cpp 后缀；空名用默认名，最多 40 个字符
            String trimmed = StringsKt.trim(StringsKt.removeSuffix(StringsKt.removeSuffix(StringsKt.removeSuffix(StringsKt.removeSuffix(StringsKt.trim(name).toString(), ".py"), ".PY"),
                    ".cpp"), ".CPP")).toString();
            // Each suffix is stripped at most once, in the order .py, .PY, .cpp, .CPP, so
            // "a.py.cpp" becomes "a.py" while "a.cpp.py" becomes "a".
            String nm = StringsKt.take(StringsKt.isBlank(trimmed) ? "我的程序" : trimmed, 40);
            byte[] bytes = code.getBytes(Charsets.UTF_8);
            // The "cpp:" prefix keeps a C++ project and a same-named project in another language
            // on different keys; within one language, the same name always gives the same key, so
            // saving it again overwrites the file.
            String key = lang.equals("cpp") ? ProjectUtils.shortHash("cpp:" + nm) : ProjectUtils.shortHash(nm);
            FilesKt.writeBytes(ProjectUtils.projectFile(context, key, lang), bytes);
            List<SavedProgram> others = new ArrayList<>();
            for (SavedProgram m : ProjectUtils.loadProjectIndex(context)) {
                // Dropping the old entry with the same key makes a re-save replace its index entry
                // instead of duplicating it.
                if (!key.equals(m.key)) {
                    others.add(m);
                }
            }
            List<SavedProgram> all = CollectionsKt.toMutableList(others);
            all.add(0, new SavedProgram(key, nm, System.currentTimeMillis(), bytes.length, lang));
            // The new entry is put first, but its final place is set by the comparator's order.
            List<SavedProgram> list = CollectionsKt.sortedWith(all, new ProjectEntryComparator(4));
            // Entries past the first 100 after sorting have their code files deleted before they
            // leave the index.
            if (list.size() > 100) {
                for (SavedProgram m : CollectionsKt.drop(list, 100)) {
                    ProjectUtils.projectFile(context, m.key, m.lang).delete();
                }
                list = CollectionsKt.take(list, 100);
            }
            ProjectUtils.saveProjectIndex(context, list);
            // `all.size()` is counted before trimming, so the logged total can exceed 100.
            Log.i("ObnoTia", "我的作品（代码）：存下「" + nm + "」（" + bytes.length + " 字节，共 " + all.size() + " 份）");
            b = null;
        } catch (Throwable t) {
            b = ProjectUtils.toFailure(t);
        }
        // On success the page gets ""; on failure it gets the exception message, or a fixed
        // fallback when the message is null.
        Throwable e = b instanceof Result.Failure ? ((Result.Failure) b).exception : null;
        if (e != null) {
            Log.w("ObnoTia", "我的作品（代码）：保存失败 " + e.getMessage());
            Object errMsg = e.getMessage();
            if (errMsg == null) {
                errMsg = "写不进去";
            }
            return (String) errMsg;
        }
        return "";
    }

    /** 调试日志。 */
    @JavascriptInterface
    public final void log(String msg) {
        Log.i("ObnoTia", "[代码编程] " + msg);
    }

    /** 吐司。 */
    @JavascriptInterface
    public final void toast(String msg) {
        host.toast(msg);
    }

    /** 关闭：交给主线程处理。 */
    @JavascriptInterface
    public final void exit() {
        PyIdeActivity activity = (PyIdeActivity) host;
        // JavaScript interface methods run off the main thread, so finishing the activity is
        // posted to the UI thread.
        activity.runOnUiThread(new PyIdeDelayedFinishRunnable(activity, 0));
    }
}
