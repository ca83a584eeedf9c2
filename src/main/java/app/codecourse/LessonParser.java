/*
 * Turns a course text asset into a list of Lesson objects and keeps one parsed list per language
 * key. loadLessons picks the asset file, reads it as UTF-8 and hands the whole text to
 * parseLessons. parseLessons walks the text line by line with a small state machine: current
 * stage, current title, collected body and code lines, the practice line, and whether it is inside
 * a code fence. flushLesson turns that state into a Lesson whenever a new heading starts and once
 * more at the end, then resets the parts that belong to one lesson.
 */
package app.codecourse;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * 从 assets/code-course/{python,cpp}.txt 解析课程。
 * 约定：# 是阶段，## 是课名；``` 之间是示例代码；“练一练：”开头的行是练习；@输入 开头的行跳过。
 */
public final class LessonParser {
    public static final LessonParser INSTANCE;
    /**
     * Maps the lang argument exactly as passed to its parsed list; entries are never removed, so
     * each distinct key is parsed at most once for the life of the process.
     */
    public static final HashMap cache;

    static {
        LessonParser lessonParser = new LessonParser();
        INSTANCE = lessonParser;
        cache = new HashMap();
    }

    /**
     * Synchronized on the singleton, so concurrent callers wait for each other; every call with
     * the same lang then returns the same list instance, which all callers share.
     */
    public final synchronized List loadLessons(Context ctx, String lang) {
        try {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            Intrinsics.checkNotNullParameter(lang, "lang");
            HashMap map = cache;
            Object obj = map.get(lang);
            if (obj == null) {
                String str;
                // Only "cpp" selects the C++ asset; any other value falls back to python.txt but
                // is cached under its own key, so "py" and "python" each parse the file
                // separately.
                if (lang.equals("cpp")) {
                    str = "cpp";
                } else {
                    str = "python";
                }
                AssetManager assets = ctx.getAssets();
                InputStream open = assets.open("code-course/" + str + ".txt");
                Intrinsics.checkNotNullExpressionValue(open, "open(...)");
                InputStreamReader inputStreamReader = new InputStreamReader(open, Charsets.UTF_8);
                BufferedReader reader = new BufferedReader(inputStreamReader, 8192);
                // The reader is passed to CloseableKt.closeFinally on both paths, with the thrown error or with null.
                try {
                    obj = parseLessons(TextStreamsKt.readText(reader));
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(reader, e);
                    }
                }
                // On success the reader is closed before the result is cached; a read or parse
                // failure closes it and propagates without caching anything, so the next call
                // tries again.
                CloseableKt.closeFinally(reader, null);
                map.put(lang, obj);
            }
            return (List) obj;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable, including a checked IOException from
            // assets.open, without wrapping or declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Does nothing while no title is set, so flushing before the first "## " heading creates no
     * lesson. Body lines are joined with a blank line between them and code lines with a single
     * newline, with no truncation. The stage is not reset, so it carries to every following lesson
     * until the next "# " heading.
     */
    public static final void flushLesson(Ref.ObjectRef title, ArrayList lessons, Ref.ObjectRef stage, ArrayList bodyLines, ArrayList codeLines, Ref.ObjectRef practice) {
        String str = (String) title.element;
        if (str == null) {
            return;
        }
        lessons.add(new Lesson((String) stage.element, str, CollectionsKt.joinToString(bodyLines, "\n\n", "", "", -1, "...", null), CollectionsKt.joinToString(codeLines, "\n", "", "", -1, "...", null), (String) practice.element));
        title.element = null;
        bodyLines.clear();
        codeLines.clear();
        // practice goes back to "", so a lesson without a practice line gets an empty string
        // rather than null.
        practice.element = "";
    }

    public static final ArrayList parseLessons(String text) {
        String trimEnd;
        Ref.ObjectRef stage = new Ref.ObjectRef();
        stage.element = "";
        Ref.ObjectRef title = new Ref.ObjectRef();
        ArrayList body = new ArrayList();
        ArrayList code = new ArrayList();
        Ref.ObjectRef practice = new Ref.ObjectRef();
        practice.element = "";
        ArrayList lessons = new ArrayList();
        boolean inCode = false;
        // For example, the lines "# Basics", "## Hello", "Say hi.", "```", "print(1)" and "```"
        // yield one Lesson with stage Basics, title Hello, body "Say hi.", code "print(1)" and
        // practice "".
        Iterator lineIterator = StringsKt.lineSequence(text).iterator();
        while (true) {
            if (!lineIterator.hasNext()) {
                break;
            }
            String raw = (String) lineIterator.next();
            char[] trimChars = {'\r'};
            Intrinsics.checkNotNullParameter(raw, "<this>");
            // 去掉行尾的 '\r'
            int length = raw.length() - 1;
            // The scan walks back from the last character while it is '\r', and matched ends at 0
            // for '\r' and -1 otherwise; an empty line, or one made only of '\r', becomes "".
            while (true) {
                if (length < 0) {
                    trimEnd = "";
                    break;
                }
                int index = length - 1;
                char c = raw.charAt(length);
                int matched = 0;
                while (true) {
                    if (matched >= 1) {
                        matched = -1;
                        break;
                    }
                    if (c == trimChars[matched]) {
                        break;
                    }
                    matched++;
                }
                if ((matched >= 0 ? 1 : 0) == 0) {
                    trimEnd = raw.subSequence(0, length + 1).toString();
                    break;
                }
                length = index;
            }
            // Headings are recognised only outside a code fence, so a "## " line inside ```
            // belongs to the code.
            if (!inCode) {
                if (StringsKt.startsWith(trimEnd, "## ", false)) {
                    flushLesson(title, lessons, stage, body, code, practice);
                    title.element = StringsKt.trim(StringsKt.removePrefix(trimEnd, "## ")).toString();
                } else if (StringsKt.startsWith(trimEnd, "# ", false)) {
                    // The previous lesson is flushed before the new stage is stored, so it keeps
                    // its old stage.
                    flushLesson(title, lessons, stage, body, code, practice);
                    stage.element = StringsKt.trim(StringsKt.removePrefix(trimEnd, "# ")).toString();
                } else {
                    // A fence must be exactly ``` after trimming; a line like "```python" is not a
                    // fence and, outside code, is kept as body text.
                    if (Intrinsics.areEqual(StringsKt.trim(trimEnd).toString(), "```")) {
                        inCode = true;
                    } else if (StringsKt.startsWith(trimEnd, "@\u8f93\u5165 ", false)) {
                        continue;
                    } else if (StringsKt.startsWith(trimEnd, "\u7ec3\u4e00\u7ec3\uff1a", false)) {
                        // The whole line, prefix included, becomes the practice text, and a later
                        // matching line in the same lesson replaces it.
                        practice.element = trimEnd;
                    } else if (!StringsKt.isBlank(trimEnd) && title.element != null) {
                        body.add(trimEnd);
                    }
                }
            } else if (Intrinsics.areEqual(StringsKt.trim(trimEnd).toString(), "```")) {
                inCode = false;
            } else {
                // Inside a fence, every line is kept as code without trimming, blank lines
                // included.
                code.add(trimEnd);
            }
        }
        // The final flush emits the last lesson; a fence left unclosed sends the rest of the file
        // into that lesson's code.
        flushLesson(title, lessons, stage, body, code, practice);
        return lessons;
    }

    /**
     * Casts to an unchecked type parameter so that a checked exception can leave a method that
     * does not declare it; this never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
