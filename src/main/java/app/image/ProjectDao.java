/*
 * Reads and writes the local ScratchJr SQLite database through the writable connection that
 * ProjectDbHelper opens. queryProjects turns the visible projects into ProjectEntry objects.
 * queryJson returns any query's rows as JSON array text, and executeInsert runs a statement and
 * returns the new row id. Both of those report an exception as a "SQL error: " string instead of
 * throwing it. SCHEMA_STATEMENTS holds the table definitions the helper runs when it creates the
 * database.
 */
package app.image;

import kotlin.Result;
import app.result.ResultUtils;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.util.ProjectUtils;
import runtime.KotlinIntrinsics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import kotlin.io.CloseableKt;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** ScratchJr 本地数据库（作品、用户角色、用户背景）的访问。 */
public final class ProjectDao {

    /**
     * Three CREATE TABLE IF NOT EXISTS statements, for projects, user shapes and user backgrounds.
     * CTIME fills in from the current timestamp, and the helper adds the ISGIFT column of PROJECTS
     * separately.
     */
    public static final List SCHEMA_STATEMENTS = CollectionsKt.listOf(new String[]{"CREATE TABLE IF NOT EXISTS PROJECTS (\n                ID INTEGER PRIMARY KEY AUTOINCREMENT,\n                CTIME DATETIME DEFAULT CURRENT_TIMESTAMP,\n                MTIME DATETIME,\n                ALTMD5 TEXT,\n                POS INTEGER,\n                NAME TEXT,\n                JSON TEXT,\n                THUMBNAIL TEXT,\n                OWNER TEXT,\n                GALLERY TEXT,\n                DELETED TEXT,\n                VERSION TEXT\n            )", "CREATE TABLE IF NOT EXISTS USERSHAPES (\n                ID INTEGER PRIMARY KEY AUTOINCREMENT,\n                CTIME DATETIME DEFAULT CURRENT_TIMESTAMP,\n                MD5 TEXT,\n                ALTMD5 TEXT,\n                WIDTH TEXT,\n                HEIGHT TEXT,\n                EXT TEXT,\n                NAME TEXT,\n                OWNER TEXT,\n                SCALE TEXT,\n                VERSION TEXT\n            )", "CREATE TABLE IF NOT EXISTS USERBKGS (\n                ID INTEGER PRIMARY KEY AUTOINCREMENT,\n                CTIME DATETIME DEFAULT CURRENT_TIMESTAMP,\n                MD5 TEXT,\n                ALTMD5 TEXT,\n                WIDTH TEXT,\n                HEIGHT TEXT,\n                EXT TEXT,\n                OWNER TEXT,\n                VERSION TEXT\n            )"});
    public final ProjectDbHelper dbHelper;

    public ProjectDao(Context context) {
        KotlinIntrinsics.checkParamNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        KotlinIntrinsics.checkValueNotNull(applicationContext, "getApplicationContext(...)");
        // Using the application context keeps the helper from holding whichever activity or
        // service was passed in. The database file is "ScratchJr" at schema version 1, with the
        // default cursor factory.
        this.dbHelper = new ProjectDbHelper(applicationContext, "ScratchJr", null, 1);
    }

    public final void close() {
        // An error while closing is caught and passed to ProjectUtils.toFailure, whose result is
        // not used.
        try {
            this.dbHelper.close();
        } catch (Throwable th) {
            ProjectUtils.toFailure(th);
        }
    }

    public final SQLiteDatabase getDatabase() {
        SQLiteDatabase sQLiteDatabaseWritableDatabase = this.dbHelper.getWritableDatabase();
        KotlinIntrinsics.checkValueNotNull(sQLiteDatabaseWritableDatabase, "getWritableDatabase(...)");
        return sQLiteDatabaseWritableDatabase;
    }

    /**
     * Returns projects whose DELETED is not 'YES' (NULL counts as 'NO') and that have some JSON or
     * thumbnail text, newest MTIME first. A failure at any point is logged and yields an empty
     * list, never a partly filled one.
     */
    public final List queryProjects() {
        String strN;
        String sql = "SELECT id, name, mtime, thumbnail FROM projects WHERE ifnull(deleted, 'NO') <> 'YES' AND (ifnull(json, '') <> '' OR ifnull(thumbnail, '') <> '') ORDER BY mtime DESC";
        Object objE;
        try {
            Cursor cursorRawQuery = getDatabase().rawQuery(sql, null);
            try {
                Cursor cursor = cursorRawQuery;
                ArrayList list = new ArrayList();
                objE = list;
                // Rows with a null ID are skipped. A null or blank NAME gets the default name, and
                // a null MTIME becomes "".
                while (cursor.moveToNext()) {
                    // THUMBNAIL 列存的是 JSON，取其中的 md5 作为缩略图文件
                    Object objP;
                    try {
                        String string = cursor.getString(3);
                        // Example: '{"md5":"a.png"}' gives "a.png". A missing or empty md5 gives
                        // null, and so does a null column, because "" fails to parse as JSON and
                        // is treated as a failure below.
                        String strOptString = new JSONObject(string == null ? "" : string).optString("md5");
                        objP = strOptString.length() == 0 ? null : strOptString;
                    } catch (Throwable th) {
                        objP = ProjectUtils.toFailure(th);
                    }
                    // A parse failure becomes a null thumbnail, so one bad row does not fail the
                    // whole list.
                    if (objP instanceof Result.Failure) {
                        objP = null;
                    }
                    String str = (String) objP;
                    String string2 = cursor.getString(0);
                    if (string2 != null) {
                        String string3 = cursor.getString(1);
                        String name = null;
                        if (string3 != null) {
                            if (!StringsKt.isBlank(string3)) {
                                name = string3;
                            }
                            if (name == null) {
                                name = "未命名";
                            }
                        } else {
                            name = "未命名";
                        }
                        String string4 = cursor.getString(2);
                        if (string4 == null) {
                            strN = "";
                        } else {
                            strN = string4;
                        }
                        list.add(new ProjectEntry(string2, name, strN, str));
                    }
                }
            } catch (Throwable th) {
                // The cursor is closed on the error path as well as on the normal path. The error
                // is rethrown to the outer catch, which turns it into a failure value.
                CloseableKt.closeFinally(cursorRawQuery, th);
                throw th;
            }
            CloseableKt.closeFinally(cursorRawQuery, null);
        } catch (Throwable th2) {
            objE = ProjectUtils.toFailure(th2);
        }
        Throwable thA = ResultUtils.exceptionOrNull(objE);
        if (thA != null) {
            Log.w("ObnoTia", "读幼儿编程作品列表失败", thA);
            objE = EmptyList.INSTANCE;
        }
        return (List) objE;
    }

    /**
     * Runs sql with args bound to its ? placeholders and returns the rows as JSON array text, for
     * example [{"id":"3","name":"Cat"}]. On an Exception it logs the sql and returns "SQL error: "
     * plus the message, so callers must check for that prefix instead of catching anything.
     */
    public final String queryJson(String sql, String[] args) {
        String message;
        try {
            Cursor rawQuery = getDatabase().rawQuery(sql, args);
            try {
                Cursor cursor = rawQuery;
                message = cursorToJson(cursor).toString();
                KotlinIntrinsics.checkValueNotNull(message, "toString(...)");
            } catch (Throwable th) {
                CloseableKt.closeFinally(rawQuery, th);
                throw th;
            }
            CloseableKt.closeFinally(rawQuery, null);
        } catch (Exception e) {
            String str = "幼儿编程库查询失败：".concat(sql);
            KotlinIntrinsics.checkParamNotNull(str, "msg");
            Log.w("ObnoTia", str, e);
            message = "SQL error: " + e.getMessage();
        }
        return message;
    }

    /**
     * Runs sql with values bound, then reads SQLite's last_insert_rowid() and returns it as
     * decimal text, or "0" if that query gives no row. Errors are logged and returned as "SQL
     * error: " text, as in queryJson.
     */
    public final String executeInsert(String sql, String[] values) {
        KotlinIntrinsics.checkParamNotNull(sql, "sql");
        KotlinIntrinsics.checkParamNotNull(values, "values");
        String string;
        try {
            getDatabase().execSQL(sql, values);
            Cursor cursorRawQuery = getDatabase().rawQuery("SELECT last_insert_rowid()", null);
            try {
                Cursor cursor = cursorRawQuery;
                if (cursor.moveToFirst()) {
                    string = String.valueOf(cursor.getLong(0));
                } else {
                    string = "0";
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(cursorRawQuery, th);
                throw th;
            }
            CloseableKt.closeFinally(cursorRawQuery, null);
        } catch (Exception e) {
            String str = "幼儿编程库写入失败：".concat(sql);
            KotlinIntrinsics.checkParamNotNull(str, "msg");
            Log.w("ObnoTia", str, e);
            string = "SQL error: " + e.getMessage();
        }
        return string;
    }

    /**
     * Turns each row after the cursor's current position into a JSON object keyed by the
     * lower-cased column name, with each value as a string. NULL columns are left out, so an
     * all-NULL row becomes {}. The cursor should be unread, or the earlier rows are skipped.
     */
    public static JSONArray cursorToJson(Cursor cursor) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject jSONObject = new JSONObject();
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                if (!cursor.isNull(i)) {
                    String columnName = cursor.getColumnName(i);
                    KotlinIntrinsics.checkValueNotNull(columnName, "getColumnName(...)");
                    // A fixed locale stops lower-casing from following the device's rules; under
                    // Turkish rules "ID" would become "ıd".
                    Locale locale = Locale.ENGLISH;
                    KotlinIntrinsics.checkValueNotNull(locale, "ENGLISH");
                    String strLowerCase = columnName.toLowerCase(locale);
                    KotlinIntrinsics.checkValueNotNull(strLowerCase, "toLowerCase(...)");
                    jSONObject.put(strLowerCase, cursor.getString(i));
                }
            }
            jSONArray.put(jSONObject);
        }
        return jSONArray;
    }
}
