/*
 * Holds UI-side helpers over the server's JSON: display strings for lessons and device sessions,
 * device-list parsing, opening the works screen, probing login methods, and loading the course
 * catalog. fetchCatalog parses AccountApi.fetchCourses into a Feed and stores it in cachedCatalog.
 * Later calls return that Feed unless force is set.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import app.player.CoursePlayer
import app.session.AccountApi
import app.session.NetworkClient
import app.util.AccountStore
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.WorksActivity
import java.io.IOException
import org.json.JSONObject

object ApiRepository {

    // 课程目录的进程内缓存
    @Volatile
    @JvmField
    var cachedCatalog: Feed? = null

    @Volatile
    @JvmField
    var catalogLoaded = false

    @JvmStatic
    fun Activity.toast(msg: String) = Toast.makeText(this@toast, msg, Toast.LENGTH_LONG).show()

    /** 课程标题："第2章 2.3 标题"；只有章号 → "第2章 标题"；都没有 → "第 N 集 标题" */
    @JvmStatic
    fun Lesson.displayTitle(indexInList: Int): String {
        // Example: chapterNo 2, lessonNo 3, title "Loops" gives "第2章 2.3 Loops". chapterNo 0 at
        // list index 4 gives "第 5 集 Loops". A lessonNo without a chapterNo also falls back to the
        // episode number.
        val chapter = when {
            chapterNo > 0 && lessonNo > 0 -> "第${chapterNo}章 $chapterNo.$lessonNo"
            chapterNo > 0 -> "第${chapterNo}章"
            else -> "第 ${indexInList + 1} 集"
        }
        return if (chapter.isEmpty()) title else "$chapter $title"
    }

    /** Java 与 Kotlin 调用方用的课程标题，同 [displayTitle]。 */
    @JvmStatic
    fun lessonTitle(lesson: Lesson, indexInList: Int): String = lesson.displayTitle(indexInList)

    /**
     * 课程内页播放前取视频路径：先过会员校验再问 /api/courses/{id}/play（[CoursePlayer.fetchPlayData]，
     * 失败时它自己提示），拿到路径才把这节课记进最近观看。拿不到返回 null。
     */
    suspend fun lessonVideoPath(activity: DocumentPickerActivity, lesson: Lesson): String? {
        val play = CoursePlayer.fetchPlayData(activity, lesson.id) ?: return null
        val path = play.optString("path", "")
        // A response that arrives but has no path gets its toast here, because fetchPlayData only
        // reports its own failures.
        if (path.isEmpty()) {
            activity.toast(activity.getString(R.string.course_play_failed))
            return null
        }
        // Recording comes after the path check, so plays that fail never enter the recent list.
        AccountStore.rememberLesson(activity, lesson.id, lesson.title)
        return path
    }

    /** 设备名 + "（本机）" + "　最近使用 日期" */
    @JvmStatic
    fun SessionRow.displayLabel(): String {
        // Example: name "Pad", current true and empty lastSeen give "Pad（本机）".
        val here = if (current) "（本机）" else ""
        val seen = if (lastSeen.isNotEmpty()) "　最近使用 $lastSeen" else ""
        return "$name$here$seen"
    }

    /** 设备列表里每一行的文字，同 [displayLabel]。 */
    @JvmStatic
    fun deviceLabel(device: SessionRow): String = device.displayLabel()

    @JvmStatic
    fun parseDevices(json: JSONObject?): List<SessionRow> {
        // A null object or a missing "devices" array yields an empty list.
        val arr = json?.optJSONArray("devices") ?: return emptyList()
        val out = ArrayList<SessionRow>(arr.length())
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val id = o.optLong("id", 0)
            // Entries whose id is missing or not positive are dropped.
            if (id <= 0) continue
            val devName = o.optString("name", "").trim().ifEmpty { "未命名设备" }
            // lastSeen is cut to 10 characters and kept only if it is exactly 10 long with '-' at
            // index 4. Anything else becomes empty, so displayLabel leaves the date out.
            val seen = o.optString("lastSeen", "").take(10)
                .let { if (it.length == 10 && it[4] == '-') it else "" }
            val current = o.optBoolean("current", false)
            out.add(SessionRow(id, devName, seen, current))
        }
        return out
    }

    // 打开我的作品页；可带 workId / category
    @JvmStatic
    fun Context.openWorks(workId: String? = null, category: String? = null) {
        startActivity(
            Intent(this, WorksActivity::class.java).apply {
                // Null or empty arguments add no extra.
                if (!workId.isNullOrEmpty()) putExtra("kids.work", workId)
                if (!category.isNullOrEmpty()) putExtra("kids.category", category)
            })
    }

    /**
     * 问后端支持哪些登录方式。
     * 非网络错误且已同意过政策 → 当作后端不支持此接口，退回只用密码登录；其余情况 → null。
     */
    suspend fun fetchAuthState(activity: Activity): JSONObject? = try {
        NetworkClient.getDefault(activity, "/api/auth/state")
    } catch (e: Exception) {
        // The fallback needs both the exception and its cause to be non-IOException, and a stored
        // consentVersion of at least 1. A socket timeout is an IOException, so it yields null. A
        // server error with consent 1 yields {"password":true}.
        if (e.cause !is IOException && e !is IOException &&
            activity.applicationContext.getSharedPreferences("kids_consent", Context.MODE_PRIVATE)
                .getInt("consentVersion", 0) >= 1
        ) {
            Log.w("ObnoTia", "后端不认 /auth/state（多半比客户端旧），退回只用密码登录：${e.message}")
            JSONObject().put("password", true)
        } else {
            Log.w("ObnoTia", "拿不到登录方式：${e.message}")
            null
        }
    }

    /**
     * 课程目录：分类 + 课，结果缓存在进程内；force 为 true 时重新拉取。
     */
    suspend fun fetchCatalog(context: Context, force: Boolean = false): Feed {
        // With force false, a cached Feed returns without any network call.
        if (!force) cachedCatalog?.let { return it }
        val root = AccountApi.fetchCourses(context, true)
        val categories = mutableListOf<CourseCategory>()
        root.optJSONArray("categories")?.let { arr ->
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                // Categories without a code are skipped, and a missing name falls back to the
                // code.
                val key = o.optString("code").takeIf { it.isNotEmpty() } ?: continue
                categories.add(
                    CourseCategory(
                        key,
                        o.optString("name", key)
                    )
                )
            }
        }
        val lessons = mutableListOf<Lesson>()
        root.optJSONArray("lessons")?.let { arr ->
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                // Lessons without an id are skipped. Other missing fields become "" or 0 through
                // optString and optInt.
                val id = o.optString("id").takeIf { it.isNotEmpty() } ?: continue
                lessons.add(
                    Lesson(
                        id,
                        o.optString("category"),
                        o.optInt("chapterNo"),
                        o.optString("chapterTitle"),
                        o.optInt("lessonNo"),
                        o.optString("title"),
                        o.optString("cover"),
                        o.optInt("durationSec"),
                        o.optInt("views")
                    )
                )
            }
        }
        return Feed(categories, lessons).also {
            // The cache is replaced only after a parse succeeds. If fetchCourses throws, the
            // exception propagates and the old Feed stays cached.
            cachedCatalog = it
        }
    }
}
