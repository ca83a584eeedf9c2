/*
 * Groups static helpers: wrappers over Kotlin coroutine and exception intrinsics, reflective
 * loading of the WebView provider's support factory, file paths for saved works, importing a
 * shared project JSON, and intents that open PyIdeActivity. The import validates the JSON, stores
 * media that are not yet present through FileStore, picks a name not used by live project rows,
 * then inserts one row through ProjectDao and returns its result. Errors meant for the user are
 * thrown as IllegalStateException with a display message. Media write failures are only logged,
 * and failures of the name lookup are ignored.
 */
package app.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.obnotia.mobile.pyide.PyIdeActivity;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.image.ByteHexFormatter;
import app.image.ProjectDao;
import kotlin.collections.CollectionsKt;
import app.util.ProjectUtils;
import kotlin.jvm.functions.Function2;
import runtime.KotlinIntrinsics;
import com.obnotia.mobile.scratchjr.FileStore;
import kotlin.text.StringsKt;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ExceptionsKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class ProjectHelpersKt {

    public static boolean enabled;
    public static boolean initialized;

    public static void addSuppressedSafely(Throwable th, Throwable other) {
        KotlinIntrinsics.checkNotNullParameter(th, "<this>");
        KotlinIntrinsics.checkNotNullParameter(other, "exception");
        ExceptionsKt.addSuppressed(th, other);
    }

    /**
     * A SuspendLambda builds its own coroutine through create, bound to obj and completion; any
     * other Function2 goes through createCoroutineUnintercepted. Neither path starts running the
     * block, so the caller must resume the returned continuation.
     */
    public static Continuation createContinuation(Function2 suspendBlock, Object obj,
                                                  Continuation completion) {
        KotlinIntrinsics.checkNotNullParameter(suspendBlock, "<this>");
        KotlinIntrinsics.checkNotNullParameter(completion, "completion");
        if (suspendBlock instanceof SuspendLambda) {
            return ((SuspendLambda) suspendBlock).create(obj, completion);
        }
        return IntrinsicsKt.createCoroutineUnintercepted(suspendBlock, obj, completion);
    }

    /**
     * Finds the class loader of the installed WebView provider, then calls the static
     * createWebViewProviderFactory on SupportLibReflectionUtil loaded from it. Every reflective
     * failure surfaces as an exception to the caller.
     */
    public static InvocationHandler loadWebViewFactory()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        ClassLoader classLoader;
        // API 28 and above expose the provider's loader directly; older releases take it from the
        // object returned by the hidden static WebView.getFactory.
        if (Build.VERSION.SDK_INT >= 28) {
            classLoader = WebView.getWebViewClassLoader();
        } else {
            try {
                Method declaredMethod = WebView.class.getDeclaredMethod("getFactory", null);
                declaredMethod.setAccessible(true);
                classLoader = declaredMethod.invoke(null, null).getClass().getClassLoader();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e2) {
                throw new RuntimeException(e2);
            } catch (IllegalAccessException e3) {
                throw new RuntimeException(e3);
            }
        }
        // Passing false to forName defers the class's static initialization until the static
        // invoke below runs.
        return (InvocationHandler)
                Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false,
                                classLoader)
                        .getDeclaredMethod("createWebViewProviderFactory", null)
                        .invoke(null, null);
    }

    /**
     * Maps a work name to filesDir/works/NAME.sb3, creating the works directory first. Only
     * letters (Unicode included), digits, '-' and '_' are kept, then the name is cut to 64
     * characters: "My Cat!" becomes MyCat.sb3 and "!!" becomes work.sb3. Names that clean to the
     * same text share one file.
     */
    public static File getWorkFile(Context context, String str) {
        KotlinIntrinsics.checkNotNullParameter(context, "ctx");
        File file = new File(context.getFilesDir(), "works");
        file.mkdirs();
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char cCharAt = str.charAt(i);
            if (Character.isLetterOrDigit(cCharAt) || cCharAt == '-' || cCharAt == '_') {
                sb.append(cCharAt);
            }
        }
        String string = sb.toString();
        KotlinIntrinsics.checkNotNullExpressionValue(string, "toString(...)");
        String strTake = StringsKt.take(string, 64);
        if (strTake.length() == 0) {
            strTake = "work";
        }
        return new File(file, strTake + ".sb3");
    }

    /**
     * A zero-length file counts as absent, so an empty write leaves the work reported as missing.
     */
    public static boolean workFileExists(Context context, String str) {
        KotlinIntrinsics.checkNotNullParameter(context, "ctx");
        File workFile = getWorkFile(context, str);
        return workFile.exists() && workFile.length() > 0;
    }

    /**
     * Expects a JSON object with project.json.pages, plus optional top-level media and optional
     * project name, version and thumbnail. Returns the string ProjectDao.executeInsert gives for
     * the new row.
     */
    public static String importWork(Context context, ProjectDao projectDao, String str) {
        Object objTry;
        // Parse errors become a Result failure and then null, so every malformed input ends in the
        // same user-facing exception below.
        try {
            objTry = new JSONObject(str);
        } catch (Throwable th) {
            objTry = ProjectUtils.toFailure(th);
        }
        if (objTry instanceof Result.Failure) {
            objTry = null;
        }
        JSONObject jSONObject = (JSONObject) objTry;
        if (jSONObject == null) {
            throw new IllegalStateException("这个作品的数据坏了，打不开");
        }
        JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("project");
        if (jSONObjectOptJSONObject == null) {
            throw new IllegalStateException("这个作品里没有内容，打不开");
        }
        JSONObject jSONObjectOptJSONObject2 = jSONObjectOptJSONObject.optJSONObject("json");
        // A project whose json lacks a pages array is rejected with the same message as a missing
        // project.
        if (jSONObjectOptJSONObject2 == null || jSONObjectOptJSONObject2.optJSONArray("pages") == null) {
            throw new IllegalStateException("这个作品里没有内容，打不开");
        }
        FileStore fileStore = new FileStore(context);
        JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("media");
        if (jSONArrayOptJSONArray != null) {
            int length = jSONArrayOptJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObjectOptJSONObject3 = jSONArrayOptJSONArray.optJSONObject(i);
                if (jSONObjectOptJSONObject3 != null) {
                    String strOptString = jSONObjectOptJSONObject3.optString("name");
                    KotlinIntrinsics.checkNotNull(strOptString);
                    // Entries with an empty name are skipped, and so are names whose lookupMedia
                    // result is non-empty, so a re-import does not rewrite stored media.
                    if (strOptString.length() != 0 && fileStore.lookupMedia(strOptString).length() <= 0) {
                        String strOptString2 = jSONObjectOptJSONObject3.optString("data");
                        KotlinIntrinsics.checkNotNullExpressionValue(strOptString2, "optString(...)");
                        // A "-1" from saveMedia only logs a warning; the import goes on without
                        // that media.
                        if (fileStore.saveMedia(strOptString, strOptString2).equals("-1")) {
                            String msg = "启蒙作品导入：素材 " + strOptString + " 没写进去";
                            KotlinIntrinsics.checkNotNullParameter(msg, "msg");
                            Log.w("ObnoTia", msg);
                        }
                    }
                }
            }
        }
        String strOptString3 = jSONObjectOptJSONObject.optString("name");
        // Blank names get a default label, and the name is capped at 60 characters before the
        // uniqueness check.
        if (StringsKt.isBlank(strOptString3)) {
            strOptString3 = "导入的作品";
        }
        String strTake = StringsKt.take(strOptString3, 60);
        HashSet hashSet = new HashSet();
        // Collects names of rows whose deleted column is not 'YES' (null counts as live). If the
        // query or parsing throws, the error is swallowed and the set stays empty or partial.
        try {
            JSONArray jSONArray = new JSONArray(
                    projectDao.queryJson(
                            "SELECT name FROM projects WHERE ifnull(deleted, 'NO') <> 'YES'",
                            new String[0]));
            int length2 = jSONArray.length();
            for (int i2 = 0; i2 < length2; i2++) {
                hashSet.add(jSONArray.getJSONObject(i2).optString("name"));
            }
        } catch (Throwable th2) {
            ProjectUtils.toFailure(th2);
        }
        // A taken name gets the first free suffix from 2 to 999: with "Cat" and "Cat 2" taken, the
        // result is "Cat 3". If all are taken, the current millisecond time is appended instead.
        if (hashSet.contains(strTake)) {
            int i3 = 2;
            while (true) {
                if (i3 >= 1000) {
                    strTake = strTake + " " + System.currentTimeMillis();
                    break;
                }
                if (!hashSet.contains(strTake + " " + i3)) {
                    strTake = strTake + " " + i3;
                    break;
                }
                i3++;
            }
        }
        // Column names and values live in two parallel lists whose order must match, because the
        // values are bound by position in the insert.
        List listMutableListOf = CollectionsKt.mutableListOf(
                new String[]{"name", "version", "deleted", "mtime", "json"});
        List listMutableListOf2 = CollectionsKt.mutableListOf(
                new String[]{strTake, jSONObjectOptJSONObject.optString("version"), "NO",
                        String.valueOf(System.currentTimeMillis()), jSONObjectOptJSONObject2.toString()});
        JSONObject jSONObjectOptJSONObject4 = jSONObjectOptJSONObject.optJSONObject("thumbnail");
        // The optional thumbnail is appended to both lists together to keep them aligned.
        if (jSONObjectOptJSONObject4 != null) {
            listMutableListOf.add("thumbnail");
            listMutableListOf2.add(jSONObjectOptJSONObject4.toString());
        }
        // The column list is joined with commas. The VALUES part comes from the same list through
        // ByteHexFormatter.UNKNOWN_FORMATTER, so it has one entry per column.
        String strExecuteInsert = projectDao.executeInsert(
                "INSERT INTO projects (" + CollectionsKt.joinToString(listMutableListOf, ",", "", "", -1, "...", null)
                        + ") VALUES ("
                        + CollectionsKt.joinToString(listMutableListOf, ",", "", "", -1, "...", ByteHexFormatter.UNKNOWN_FORMATTER)
                        + ")",
                (String[]) listMutableListOf2.toArray(new String[0]));
        // A result starting with "SQL error", or equal to "0", counts as failure and throws; any
        // other string is logged and returned.
        if (!StringsKt.startsWith(strExecuteInsert, "SQL error", false)
                && !strExecuteInsert.equals("0")) {
            String msg = "启蒙作品导入：" + strTake + " → " + strExecuteInsert;
            KotlinIntrinsics.checkNotNullParameter(msg, "msg");
            Log.i("ObnoTia", msg);
            return strExecuteInsert;
        }
        throw new IllegalStateException("作品没能放进作品库，请重试");
    }

    /**
     * A ContinuationImpl is swapped for its intercepted form. Anything else, or a null
     * intercepted(), returns the argument unchanged.
     */
    public static Continuation intercepted(Continuation continuation) {
        KotlinIntrinsics.checkNotNullParameter(continuation, "<this>");
        ContinuationImpl continuationImpl =
                continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null;
        if (continuationImpl != null) {
            Continuation interceptedContinuation = continuationImpl.intercepted();
            if (interceptedContinuation != null) {
                continuation = interceptedContinuation;
            }
        }
        return continuation;
    }

    public static List listOf(Object obj) {
        // Collections.singletonList is immutable, so adding or removing elements throws
        // UnsupportedOperationException.
        List listSingletonList = Collections.singletonList(obj);
        KotlinIntrinsics.checkNotNullExpressionValue(listSingletonList, "singletonList(...)");
        return listSingletonList;
    }

    /**
     * Passes only the language under "py_lang"; context is not checked here, and a null one fails
     * at startActivity.
     */
    public static void openPyIde(Context context, String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "lang");
        context.startActivity(
                new Intent(context, PyIdeActivity.class)
                        .putExtra("py_lang", str));
    }

    /**
     * Name, source code and language travel as the extras py_name, py_code and py_lang.
     */
    public static void openPyIdeProject(Context context, String str, String str2, String str3) {
        KotlinIntrinsics.checkNotNullParameter(context, "ctx");
        context.startActivity(
                new Intent(context, PyIdeActivity.class)
                        .putExtra("py_name", str)
                        .putExtra("py_code", str2)
                        .putExtra("py_lang", str3));
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
