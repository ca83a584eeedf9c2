package app.ui

import app.license.LicenseManager
import com.obnotia.mobile.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * 周期轮询试用提示。
 *
 *   - 每 1000 ms 读一次 LicenseManager.cachedTrialHint
 *   - 试用生效中（active = true）时调一次 refreshFragments()
 *
 * 作用域的 Job 不再活跃时结束。
 */
internal suspend inline fun CoroutineScope.pollLicense(ctx: MainActivity) {
    while (true) {

        // 作用域已被取消就结束轮询
        val job = this.coroutineContext[Job]
        // Checked before each delay so a cancelled scope ends the loop here. delay itself would
        // also throw CancellationException.
        if (job != null && !job.isActive) {
            return
        }

        // 延时 1 秒
        delay(1000)

        // 只有试用提示存在且 active 时才刷新
        val hint = LicenseManager.cachedTrialHint
        if (hint != null) {
            if (hint.active) {
                // This runs on every tick while the trial stays active, so the refresh repeats
                // every second.
                ctx.refreshFragments()
            } else Unit
        } else Unit
    }
}
