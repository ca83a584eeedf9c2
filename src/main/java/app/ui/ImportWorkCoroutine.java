package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnotia.mobile.ui.WorksActivity;

import app.image.ProjectDao;
import app.payment.ProjectHelpersKt;

import org.json.JSONArray;

public final class ImportWorkCoroutine extends v1.h_2 implements C1.p_2 {
    public final WorksActivity activity;
    public final Work work;

    public final String content;

    public ImportWorkCoroutine(WorksActivity activity, Work work, String content, t1.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.work = work;
        this.content = content;
    }

    @Override
    public final t1.d_2 create(Object obj, t1.d_2 completion) {
        return new ImportWorkCoroutine(this.activity, this.work, this.content, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ImportWorkCoroutine) create((M1.v_2) p1, (t1.d_2) p2)).invokeSuspend(q1.g_2.c);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        r1.r_2.m(result);
        String id = this.work.id;
        String content = this.content;
        D1.i_2.d(content, "$content");
        Context ctx = this.activity;
        D1.i_2.e(ctx, "ctx");
        D1.i_2.e(id, "workId");
        // Mode 0 is Context.MODE_PRIVATE. This file maps each work id to the project id it was
        // imported as.
        SharedPreferences prefs = ctx.getSharedPreferences("junior_imports", 0);
        ProjectDao dao = new ProjectDao(ctx);
        String projectId;
        try {
            // 已导入过且项目仍在时，直接复用之前的项目 id
            projectId = prefs.getString(id, null);
            if (projectId != null) {
                Object exists;
                try {
                    // Rows whose deleted column is NULL count as live. Only 'YES' hides a project.
                    exists = new JSONArray(dao.query("SELECT id FROM projects WHERE id = ? AND ifnull(deleted, 'NO') <> 'YES'", new String[]{projectId})).length() > 0;
                } catch (Throwable e) {
                    exists = r1.r_2.c(e);
                }
                // If the query throws, exists holds the result of r1.r_2.c. When that is a q1.d_2,
                // the project counts as missing and the work is imported again.
                if ((Boolean) (exists instanceof q1.d_2 ? Boolean.FALSE : exists)) {
                    return projectId;
                }
            }

            projectId = ProjectHelpersKt.importWork(ctx, dao, content);
            // The new id overwrites any old mapping. apply writes it in the background.
            prefs.edit().putString(id, projectId).apply();
        } finally {
            dao.close();
        }

        return projectId;
    }
}
