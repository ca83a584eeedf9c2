/*
 * Coroutine body that imports a work's content into a local project and returns that project's id.
 * It reuses an earlier import while that project still exists. A SharedPreferences file maps each
 * work id to the project id it produced. If a stored id still names a project that is not marked
 * deleted, the import is skipped. Otherwise importWork runs and the new id is stored. The DAO
 * opened here is closed on every path, including the early return and any throw.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnotia.mobile.ui.WorksActivity;

import app.image.ProjectDao;
import app.payment.ProjectHelpersKt;

import org.json.JSONArray;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ImportWorkCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    public final WorksActivity activity;
    public final Work work;

    public final String content;

    public ImportWorkCoroutine(WorksActivity activity, Work work, String content, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.work = work;
        this.content = content;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> completion) {
        return new ImportWorkCoroutine(this.activity, this.work, this.content, completion);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super String> p2) {
        return ((ImportWorkCoroutine) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // work.id is the preference key, so two Work values with the same id share one stored
        // project.
        String id = this.work.id;
        String content = this.content;
        Intrinsics.checkNotNullExpressionValue(content, "$content");
        Context ctx = this.activity;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(id, "workId");
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = ctx.getSharedPreferences("junior_imports", 0);
        ProjectDao dao = new ProjectDao(ctx);
        String projectId;
        try {
            // 已导入过且项目仍在时，直接复用之前的项目 id
            projectId = prefs.getString(id, null);
            if (projectId != null) {
                Object exists;
                try {
                    // Through ifnull, a NULL deleted column counts as 'NO', so only a project
                    // marked 'YES' is treated as gone. Any row in the parsed JSON array means the
                    // project exists.
                    exists = new JSONArray(dao.queryJson("SELECT id FROM projects WHERE id = ? AND ifnull(deleted, 'NO') <> 'YES'", new String[]{projectId})).length() > 0;
                } catch (Throwable e) {
                    exists = ResultKt.createFailure(e);
                }
                // If the query throws, exists holds the result of createFailure. When that is a Result.Failure,
                // the project counts as missing and the work is imported again.
                if ((Boolean) (exists instanceof Result.Failure ? Boolean.FALSE : exists)) {
                    return projectId;
                }
            }

            // Throws from importWork are not caught here. They reach the caller after the finally
            // block closes the DAO, and nothing is written to prefs.
            projectId = ProjectHelpersKt.importWork(ctx, dao, content);
            // apply writes asynchronously. Overwriting the key replaces an id that pointed at a
            // deleted or missing project.
            prefs.edit().putString(id, projectId).apply();
        } finally {
            dao.close();
        }

        return projectId;
    }
}
