/*
 * A Boolean callback that ignores every call except kind 7 with true; in that case target is cast
 * to MainActivity and its fragments are redrawn.
 */
package app.callback

import com.obnotia.mobile.ui.MainActivity

/**
 * 设备数到顶的处理结束后的回调；kind 说明 target 是谁。
 * 7：启动时的设备检查（MainStartupCoroutine），target 是 MainActivity。解绑成功后本机的会员态变了，
 * 各页重新显示一遍；没有解绑就什么也不做。
 */
class DeviceLimitCallback(private val kind: Int, private val target: Any) : (Boolean) -> Unit {
    override fun invoke(unbound: Boolean) {
        if (kind == 7 && unbound) (target as MainActivity).refreshFragments()
    }
}
