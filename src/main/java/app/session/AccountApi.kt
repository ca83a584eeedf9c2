/*
 * Wraps the backend's account, membership, course, exam and works endpoints, sending each request
 * through NetworkClient and returning the decoded JSON object to the caller. Every login-type call
 * and the membership fetch pass their response to applyAuthResponse, which updates
 * LicenseManager's cached trial hint and member status, notifies listeners, and stores any license
 * in the "kids_license" preferences. The bearer token, guest code and account fields live together
 * in the "kids_identity" preferences, which guestLogin reads and writes and logout clears. Course
 * and works responses get relative cover paths rewritten, and exam responses have filtered
 * subjects removed along with everything that hangs off them.
 */
package app.session

import android.content.Context
import android.os.SystemClock
import app.license.LicenseManager
import app.license.MemberStatus
import app.license.TrialHint
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashSet
import java.util.LinkedHashSet

/**
 * 账号 / 会员 / 课程 / 作品 API
 */
object AccountApi {

    // ---- Auth ----

    suspend fun guestLogin(context: Context): JSONObject {
        // 本地已有 token 时带鉴权请求
        val stored = context.applicationContext
            .getSharedPreferences(KEY_TOKEN_PREFS, Context.MODE_PRIVATE)
            .getString(KEY_TOKEN, "").orEmpty()
        // The request is authenticated only when a token is already saved, so a fresh install
        // makes an unauthenticated guest call and later calls reuse the saved identity.
        val res = NetworkClient.request(
            context = context,
            method = "POST",
            path = "/api/guest",
            body = JSONObject(),
            auth = stored.isNotEmpty(),
        ) as JSONObject
        // Runs before the token is saved, so trial, membership and license updates apply even if
        // the response carries no token.
        applyAuthResponse(context, res)
        // 响应带回非空 token 时落盘
        res.optString("token", "").takeIf { it.isNotEmpty() }?.let { persistToken(context, it) }
        // 持久化游客身份；字段为空时不写入
        res.optString("guestId", "").takeIf { it.isNotEmpty() }?.let { gid ->
            context.applicationContext
                .getSharedPreferences("kids_identity", Context.MODE_PRIVATE)
                .edit().putString("guestCode", gid).apply()
        }
        // The raw response is returned unchanged, so callers can still read error fields that
        // applyAuthResponse ignored.
        return res
    }

    /** 账号密码登录 */
    suspend fun login(
        context: Context,
        account: String,
        password: String,
        guestId: String,
    ): JSONObject {
        val res = NetworkClient.request(
            context = context,
            method = "POST",
            path = "/api/login",
            body = JSONObject().put("account", account).put("password", password).put("guestId", guestId),
            auth = false,
        ) as JSONObject
        applyAuthResponse(context, res)
        return res
    }

    /** 注册（携带本机游客 id） */
    suspend fun register(
        context: Context,
        account: String,
        password: String,
        guestId: String,
    ): JSONObject {
        val res = NetworkClient.request(
            context = context,
            method = "POST",
            path = "/api/register",
            body = JSONObject().put("account", account).put("password", password).put("guestId", guestId),
            auth = false,
        ) as JSONObject
        applyAuthResponse(context, res)
        return res
    }

    /** 短信验证码登录，body：{phone,code,guestId} */
    suspend fun loginWithSms(
        context: Context,
        phone: String,
        code: String,
        guestId: String,
    ): JSONObject {
        val res = NetworkClient.request(
            context = context,
            method = "POST",
            path = "/api/auth/sms/login",
            body = JSONObject().put("phone", phone).put("code", code).put("guestId", guestId),
            auth = false,
        ) as JSONObject
        applyAuthResponse(context, res)
        return res
    }

    /**
     * 退出登录：通知后端作废 token；请求成败都在本地清掉 token、账号和许可证，退回未登录。
     */
    suspend fun logout(context: Context): JSONObject {
        // The finally block runs on success, on an error response and on an exception, so local
        // sign-out always happens; any exception still propagates after cleanup.
        try {
            return NetworkClient.request(context, "POST", "/api/logout", JSONObject(), true)
        } finally {
            context.applicationContext
                .getSharedPreferences(KEY_TOKEN_PREFS, Context.MODE_PRIVATE)
                .edit().remove(KEY_TOKEN).remove("account").remove("nickname").apply()
            LicenseManager.clearLicense(context)
        }
    }

    /**
     * Token and identity fields share one preferences file with the guestCode written by
     * guestLogin, so removing the token leaves the guest code in place.
     */
    private const val KEY_TOKEN_PREFS = "kids_identity"
    private const val KEY_TOKEN = "token"

    /**
     * 从服务端响应更新试用状态、会员状态和本地许可证；出错的响应不处理。
     */
    fun applyAuthResponse(context: Context, res: JSONObject) {
        // Any response with an "error" key leaves trial, membership and license state untouched,
        // even if it also carries those fields.
        if (res.has("error")) return
        // 服务端 trial 块 → 缓存试用状态
        res.optJSONObject("trial")?.let { t ->
            val active = t.optBoolean("active", false)
            // Negative counts are clamped to 0, and elapsedRealtime anchors the hint to a
            // monotonic clock, so later remaining-time maths is unaffected by changes to the wall
            // clock.
            val remainingSecs = t.optLong("remainingSecs", 0).coerceAtLeast(0)
            val totalMinutes = t.optLong("totalMinutes", 0).coerceAtLeast(0)
            LicenseManager.cachedTrialHint = TrialHint(
                remainingSecs,
                totalMinutes,
                SystemClock.elapsedRealtime(),
                active,
            )
        }
        // 仅响应里确有 isMember 字段时才更新会员状态；状态变化时通知监听者
        if (res.has("isMember")) {
            // Membership takes priority over the block flag, so isMember=true with
            // deviceBlocked=true still yields MEMBER; the block flag is checked only when isMember
            // is false.
            val now = if (res.optBoolean("isMember", false)) {
                MemberStatus.MEMBER
            } else if (res.optBoolean("deviceBlocked", false)) {
                MemberStatus.DEVICE_BLOCKED
            } else {
                MemberStatus.NOT_MEMBER
            }
            val changed = LicenseManager.cachedStatus != now
            LicenseManager.cachedStatus = now
            if (changed) {
                // The listener list is copied under the LicenseManager class lock, and listeners
                // run outside it. runCatching stops one failing listener from skipping the rest.
                val snapshot = synchronized(LicenseManager::class.java) { LicenseManager.listeners.toList() }
                for (cb in snapshot) runCatching { cb(now) }
            }
        }
        // 许可证：非空时写入本地，并刷新时间基（只前进，防回拨）
        val lic = res.optString("license", "")
        val sig = res.optString("sig", "")
        if (lic.isNotEmpty()) {
            // A license made only of whitespace passes the isNotEmpty check but is not stored.
            if (!lic.isBlank()) {
                val prefs = context.applicationContext
                    .getSharedPreferences("kids_license", Context.MODE_PRIVATE)
                prefs.edit().putString("license", lic).putString("sig", sig).apply()
                val nowSecs = System.currentTimeMillis() / 1000L
                val clockPrefs = context.applicationContext
                    .getSharedPreferences("kids_license", Context.MODE_PRIVATE)
                // The clock base only moves forward. For example, a stored 1000 and a current 900
                // leaves 1000 in place, while a current 1200 replaces it.
                if (nowSecs > clockPrefs.getLong("clockBase", 0L)) {
                    clockPrefs.edit().putLong("clockBase", nowSecs).apply()
                }
            }
        }
    }

    /** 把响应里相对路径的封面地址改为绝对地址 */
    private const val OSS_BASE = "https://cdn.example"
    /**
     * Edits the response in place. A cover of "/img/a.png" or "img/a.png" becomes OSS_BASE plus
     * "/img/a.png", with exactly one slash. Empty covers and any value starting with "http",
     * including https, are left as they are. Missing arrays and non-object entries are skipped.
     */
    fun absolutizeCovers(res: JSONObject, array: String) {
        val list = res.optJSONArray(array) ?: return
        for (i in 0 until list.length()) {
            val item = list.optJSONObject(i) ?: continue
            val cover = item.optString("cover", "").trim()
            if (cover.isEmpty() || cover.startsWith("http")) continue
            item.put("cover", "$OSS_BASE/${cover.removePrefix("/")}")
        }
    }

    private fun persistToken(context: Context, token: String) {
        context.applicationContext
            .getSharedPreferences(KEY_TOKEN_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_TOKEN, token)
            .apply()
    }

    /**
     * Like login, register and loginWithSms, this sends guestId so the server can associate the
     * device's guest identity with the account.
     */
    suspend fun wechatLogin(context: Context, code: String, guestId: String): JSONObject {
        val res = NetworkClient.request(
            context = context,
            method = "POST",
            path = "/api/wechat/applogin",
            body = JSONObject().put("code", code).put("guestId", guestId),
            auth = false,
        ) as JSONObject

        applyAuthResponse(context, res)

        return res
    }

    suspend fun fetchMembership(context: Context): JSONObject {
        val res = NetworkClient.request(
            context = context,
            method = "GET",
            path = "/api/membership",
            auth = true,
        ) as JSONObject
        // The membership response goes through the same state update as the login calls, so cached
        // status and listeners stay in step with it.
        applyAuthResponse(context, res)
        return res
    }

    /** 重新拉一次会员状态（例如评价奖励审核通过后） */
    suspend fun refreshAccount(context: Context): JSONObject = fetchMembership(context)

    /** 提交用户反馈（带鉴权），images 为调用方准备好的图片数据 */
    suspend fun submitFeedback(
        context: Context, content: String, contact: String, data: List<String>,
    ): JSONObject {
        // The images array keeps the order of data, and every string is put as given.
        val body = JSONObject()
            .put("text", content).put("contact", contact).put("platform", "android")
            .put("appVersion", "1.0.4")
            .put("sysInfo", "Android ${android.os.Build.VERSION.RELEASE} ${android.os.Build.MODEL}")
            .put("images", org.json.JSONArray().apply { data.forEach { put(it) } })
        return NetworkClient.request(
            context, method = "POST", path = "/api/feedback", body = body, auth = true,
        )
    }

    /**
     * deviceId is placed directly into the path segment.
     */
    suspend fun deleteDevice(context: Context, deviceId: Long): JSONObject {
        val res = NetworkClient.request(
            context = context,
            method = "DELETE",
            path = "/api/devices/$deviceId",
            auth = true,
        ) as JSONObject
        // A failed delete returns at once without refreshing membership.
        if (res.has("error")) return res
        // 成功后尽力刷新会员状态，失败忽略
        runCatching { fetchMembership(context) }
        return res
    }

    /** 拉取课程列表，并把封面地址改为绝对地址 */
    suspend fun fetchCourses(context: Context, junior: Boolean): JSONObject {
        // junior selects the filtered listing through a query parameter.
        val path = if (junior) "/api/courses?junior=1" else "/api/courses"
        val res = NetworkClient.request(
            context = context,
            method = "GET",
            path = path,
            auth = true,
        ) as JSONObject
        // Both arrays are rewritten, and either one may be absent from the response.
        absolutizeCovers(res, "lessons")
        absolutizeCovers(res, "works")
        return res
    }

    /**
     * 拉取考试数据：剔除代码或名称命中过滤规则的科目，并级联剔除其等级、试卷，重新汇总年份。
     */
    suspend fun fetchExams(context: Context): JSONObject {
        val res = NetworkClient.request(
            context = context,
            method = "GET",
            path = "/api/exams",
            auth = true,
        ) as JSONObject
        // When no subject matches the pattern, badCodes stays empty and the response is returned
        // exactly as received, including its original years.
        val subjects = res.optJSONArray("subjects")
        if (subjects != null) {
            val fixSubjects = JSONArray()
            val badCodes = HashSet<String>()
            for (i in 0 until subjects.length()) {
                val sub = subjects.optJSONObject(i) ?: continue
                val code = sub.optString("code")
                val name = sub.optString("name")
                // A subject is dropped if either its code or its name matches. Its code is
                // recorded so dependent levels and papers can be removed.
                if (RegexHolder.pattern.containsMatchIn(code) || RegexHolder.pattern.containsMatchIn(name)) {
                    badCodes.add(code) // 命中过滤规则的科目剔除
                } else {
                    fixSubjects.put(sub)
                }
            }
            if (badCodes.isNotEmpty()) {
                // 级联剔除：被剔科目下的等级，以及挂在这些科目或等级下的试卷
                val fixLevels = JSONArray()
                val badLevels = HashSet<String>()
                // A missing levels array is treated as empty, so the response then gets "levels":
                // [] written back.
                val levels = res.optJSONArray("levels") ?: JSONArray()
                for (i in 0 until levels.length()) {
                    val lvl = levels.optJSONObject(i) ?: continue
                    if (lvl.optString("subject") in badCodes) {
                        badLevels.add(lvl.optString("code"))
                    } else {
                        fixLevels.put(lvl)
                    }
                }
                val fixPapers = JSONArray()
                val fixYears = LinkedHashSet<Int>()
                val papers = res.optJSONArray("papers") ?: JSONArray()
                for (i in 0 until papers.length()) {
                    val pap = papers.optJSONObject(i) ?: continue
                    // A paper is dropped if its own subject is bad or its level belongs to a bad
                    // subject. For example, with subject "X" removed and level "X1" under it, a
                    // paper with subject "Y" and level "X1" is also dropped.
                    if (pap.optString("subject") !in badCodes && pap.optString("level") !in badLevels) {
                        fixPapers.put(pap)
                        // The LinkedHashSet keeps each year once, in the order it first appears
                        // among kept papers. A paper with no year adds 0.
                        fixYears.add(pap.optInt("year"))
                    }
                }
                val fixYearsArr = JSONArray()
                for (y in fixYears) fixYearsArr.put(y)
                res.put("subjects", fixSubjects)
                res.put("levels", fixLevels)
                res.put("papers", fixPapers)
                // years 按保留下来的试卷重新汇总
                res.put("years", fixYearsArr)
            }
        }
        return res
    }

    /**
     * 拉取作品列表（sb3、sjr、py、cpp 类型），并把封面地址改为绝对地址
     */
    suspend fun fetchWorks(context: Context): JSONObject {
        // The kinds filter is fixed in the path, so callers cannot choose other types.
        val res = NetworkClient.request(
            context = context,
            method = "GET",
            path = "/api/works?kinds=sb3,sjr,py,cpp",
            auth = true,
        ) as JSONObject
        // Works responses pass through the same cover rewriting as courses, including the
        // "lessons" array if present.
        absolutizeCovers(res, "lessons")
        absolutizeCovers(res, "works")
        return res
    }
}
