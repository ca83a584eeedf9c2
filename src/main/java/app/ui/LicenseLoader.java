/*
 * Runs as a coroutine body that loads a text asset of license notices, splits it at separator
 * lines, and returns the non-empty trimmed sections to LicensesActivity. Opening, reading, closing
 * and parsing are each guarded so that an Exception yields a one-item list holding a built-in
 * fallback notice instead of failing. The coroutine machinery calls create for a fresh instance
 * and invoke to run it; all work happens in one invokeSuspend pass with no suspension point.
 */
package app.ui;

import android.util.Log;

import com.obnotia.mobile.ui.LicensesActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.CloseableKt;

/**
 * Reads the bundled open-source notices and splits them into non-empty sections.
 * Falls back to a short built-in notice when the asset cannot be read.
 */
public final class LicenseLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super List<? extends String>>, Object> {
    /**
     * Used only to reach the activity's assets.
     */
    public final LicensesActivity this$0;

    public LicenseLoader(LicensesActivity $receiver, Continuation continuation) {
        super(2, continuation);
        this.this$0 = $receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new LicenseLoader(this.this$0, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super List<? extends String>> continuation) {
        // Each invocation runs a new copy with a Unit start value, so no state carries over
        // between runs.
        return ((LicenseLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was started with a failure result.
        ResultKt.throwOnFailure($result);
        int flagValue = LicensesActivity.DEFAULT_INT;
        LicensesActivity licensesActivity = this.this$0;
        BufferedReader reader;
        try {
            InputStream open = licensesActivity.getAssets().open("oss/notices.txt");
            Intrinsics.checkNotNullExpressionValue(open, "open(...)");
            InputStreamReader inputStreamReader = new InputStreamReader(open, Charsets.UTF_8);
            // 8192 is the buffer size in chars; the stream is decoded as UTF-8.
            reader = new BufferedReader(inputStreamReader, 8192);
        } catch (Exception e) {
            Log.w("PlayLab", "读不到开源许可清单 oss/notices.txt", e);
            return CollectionsKt.listOf("开源许可清单暂时读取失败。\n\n本应用的编辑器部分基于 Scratch 3.0 开源项目构建，遵循 BSD-3-Clause 许可证：\n\nCopyright (c) 2016, Massachusetts Institute of Technology\nAll rights reserved.\n\n完整条款见 https://github.com/scratchfoundation/scratch-gui/blob/develop/LICENSE\n\nScratch 是麻省理工学院的商标，本应用与 Scratch 团队、Scratch 基金会或麻省理工学院没有任何关联，也未获得其认可或授权。");
        }
        String str;
        try {
            // Reads the whole asset into memory as one string.
            str = TextStreamsKt.readText(reader);
        } catch (Throwable th) {
            // Close the reader and rethrow; exceptions end in the fallback notice.
            try {
                CloseableKt.closeFinally(reader, th);
                throw th;
            } catch (Exception e) {
                Log.w("PlayLab", "读不到开源许可清单 oss/notices.txt", e);
                return CollectionsKt.listOf("开源许可清单暂时读取失败。\n\n本应用的编辑器部分基于 Scratch 3.0 开源项目构建，遵循 BSD-3-Clause 许可证：\n\nCopyright (c) 2016, Massachusetts Institute of Technology\nAll rights reserved.\n\n完整条款见 https://github.com/scratchfoundation/scratch-gui/blob/develop/LICENSE\n\nScratch 是麻省理工学院的商标，本应用与 Scratch 团队、Scratch 基金会或麻省理工学院没有任何关联，也未获得其认可或授权。");
            }
        }
        try {
            // Closes the reader before parsing; a failing close also ends in the fallback.
            CloseableKt.closeFinally(reader, null);
            // Sections are separated by lines of 72 '-' or '=' characters.
            Pattern compile = Pattern.compile("^[-=]{72}$", 8);
            Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
            int i = 0;
            // Limit 0 means no cap on the number of pieces.
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = compile.matcher(str);
            List<String> iterable;
            // Without any separator the whole text becomes a single section.
            if (!matcher.find()) {
                iterable = CollectionsKt.listOf(str.toString());
            } else {
                ArrayList<String> sections = new ArrayList<>(10);
                do {
                    // Each piece runs from the end of the previous separator to the start of the
                    // next; line breaks around separators stay in the pieces until trimmed.
                    sections.add(str.subSequence(i, matcher.start()).toString());
                    i = matcher.end();
                } while (matcher.find());
                // The tail after the last separator is always added, even when empty.
                sections.add(str.subSequence(i, str.length()).toString());
                iterable = sections;
            }
            ArrayList<String> trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (String it2 : iterable) {
                trimmed.add(StringsKt.trim((CharSequence) it2).toString());
            }
            ArrayList<String> list = new ArrayList<>();
            for (String it3 : trimmed) {
                // Text 'A', separator, 'B', separator splits into 'A\n', '\nB\n', '\n' and ends as
                // ['A', 'B']; an empty asset yields an empty list, not the fallback.
                if (it3.length() > 0) {
                    list.add(it3);
                }
            }
            return list;
        } catch (Exception e) {
            Log.w("PlayLab", "读不到开源许可清单 oss/notices.txt", e);
            return CollectionsKt.listOf("开源许可清单暂时读取失败。\n\n本应用的编辑器部分基于 Scratch 3.0 开源项目构建，遵循 BSD-3-Clause 许可证：\n\nCopyright (c) 2016, Massachusetts Institute of Technology\nAll rights reserved.\n\n完整条款见 https://github.com/scratchfoundation/scratch-gui/blob/develop/LICENSE\n\nScratch 是麻省理工学院的商标，本应用与 Scratch 团队、Scratch 基金会或麻省理工学院没有任何关联，也未获得其认可或授权。");
        }
    }
}
