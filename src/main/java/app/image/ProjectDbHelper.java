/*
 * An SQLiteOpenHelper that creates the ScratchJr tables and makes sure PROJECTS has an ISGIFT
 * column. On a new database, onCreate runs ProjectDao.SCHEMA_STATEMENTS in list order and then
 * adds ISGIFT. Each open tries the same ALTER again and catches the error it raises when the
 * column is already there. A version change is only logged.
 */
package app.image;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import runtime.KotlinIntrinsics;
import app.result.ResultUtils;
import kotlin.Unit;
import app.util.ProjectUtils;

import java.util.Iterator;

/** ScratchJr 本地数据库的建表与打开处理。 */
public final class ProjectDbHelper extends SQLiteOpenHelper {
    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        KotlinIntrinsics.checkParamNotNull(db, "db");
        Iterator it = ProjectDao.SCHEMA_STATEMENTS.iterator();
        while (it.hasNext()) {
            db.execSQL((String) it.next());
        }
        // The ALTER must come after the CREATE statements because PROJECTS has to exist first;
        // existing and new rows get 0.
        db.execSQL("ALTER TABLE PROJECTS ADD COLUMN ISGIFT INTEGER DEFAULT 0");
        Log.i("ObnoTia", "幼儿编程：建库完成");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onOpen(SQLiteDatabase db) {
        KotlinIntrinsics.checkParamNotNull(db, "db");
        // 已有库缺 ISGIFT 列时补列；列已存在时 ALTER 会抛异常
        Object unitValue = Unit.INSTANCE;
        // SQLiteOpenHelper calls onOpen on every open, including right after onCreate, so this
        // ALTER usually fails and its failure is caught here.
        try {
            db.execSQL("ALTER TABLE PROJECTS ADD COLUMN ISGIFT INTEGER DEFAULT 0");
        } catch (Throwable th) {
            unitValue = ProjectUtils.toFailure(th);
        }
        Throwable thA = ResultUtils.exceptionOrNull(unitValue);
        if (thA != null) {
            KotlinIntrinsics.checkParamNotNull("幼儿编程：ISGIFT 列已存在（" + thA.getMessage() + "）", "msg");
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KotlinIntrinsics.checkParamNotNull(db, "db");
        String str = "幼儿编程库版本 " + oldVersion + " → " + newVersion + "：暂无迁移";
        KotlinIntrinsics.checkParamNotNull(str, "msg");
        Log.w("ObnoTia", str);
    }

    public ProjectDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
