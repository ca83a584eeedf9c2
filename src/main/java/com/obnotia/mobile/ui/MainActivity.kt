/*
 * Hosts four tab fragments above a bottom bar and holds back account work until the user has given
 * privacy consent, read as consentVersion >= 1 in the "kids_consent" preferences. onCreate builds
 * the view binding by hand and wires the tab clicks and back handling. With consent it then
 * launches identity restore and an account refresh; without it, it shows the privacy dialog.
 * onResume repeats the refresh under the same check and then calls checkConsentFlow, which starts
 * the coupon load at most once per instance. selectTab is the only writer of selectedTab, which
 * the back callback and onSaveInstanceState both read.
 */
package com.obnotia.mobile.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.obnotia.mobile.databinding.AssetsMainBinding
import com.obnotia.mobile.R
import com.obnotia.mobile.editor.EditorActivity
import androidx.core.view.WindowCompat
import app.adapter.InsetsAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.license.AgreementType
import app.license.LicenseManager
import app.payment.Offer
import app.payment.ProjectHelpersKt
import app.ui.AccountFragment
import app.ui.ConsentFragment
import app.ui.OnceDialogButtonListener
import app.ui.DialogRejectListener
import app.ui.DocumentPickerActivity
import app.ui.HomeFragment
import app.ui.LinkSpan
import app.ui.MainActivityAction
import app.ui.MainTabClickListener
import app.ui.ProgramListFragment
import app.ui.Resettable
import app.ui.couponLoadCoroutine
import app.session.AccountApi

/** 主页签承载容器：底栏（首页 / 课程 / 创作 / 我的）+ 页签切换。 */
class MainActivity : DocumentPickerActivity() {

    /**
     * Assigned in onCreate; selectTab reads it, so calling selectTab before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ui: AssetsMainBinding
    /**
     * Index into TABS, from 0 to 3; it is saved under "tab" so the same tab comes back after
     * recreation.
     */
    private var selectedTab = 0
    private var lastSyncMillis = 0L
    /**
     * When non-null, checkConsentFlow skips the coupon launch; the back handler reads its
     * isUsable.
     */
    var consent: Offer? = null
    private var privacyDialog: Dialog? = null
    /**
     * Latch that checkConsentFlow sets before launching the coupon load, so later onResume calls
     * do not launch it again; nothing in this class resets it.
     */
    var consentRequested = false

    companion object {
        /**
         * The array order fixes the index-to-tag mapping that selectTab and the tab click
         * listeners (0 to 3) rely on.
         */
        @JvmField val TABS = arrayOf("home", "course", "create", "mine")

        /**
         * A stored non-empty account means logged in, so the token is checked; a missing or empty
         * account means logged out, so a guest identity is requested. Network errors during the
         * check keep the login state by returning early.
         */
        @JvmStatic suspend fun restoreIdentity(activity: MainActivity) {
            val K = "kids_identity"
            val prefs = activity.applicationContext.getSharedPreferences(K, Context.MODE_PRIVATE)
            if ((prefs.getString("account", "") ?: "").isNotEmpty()) {
                // 已登录：校验一下会员有效性；令牌已失效时退回未登录
                val status = runCatching { AccountApi.fetchMembership(activity) }
                    .getOrElse { e: Throwable ->
                        Log.w("ObnoTia", "验令牌时网络不通，保持登录态：${e.message}"); return
                    }
                // Any reply that has an isMember key, whatever its value, counts as a valid token;
                // every other reply is handled as an expired token.
                if (status.has("isMember")) return
                Log.w("ObnoTia", "账号令牌已失效（${status.optString("error")}），退回未登录")
                // The local license is cleared before the guest login, so it stays cleared even
                // when that login also fails.
                LicenseManager.clearLicense(activity)
                // 退回未登录后重新领游客身份
                runCatching { AccountApi.guestLogin(activity) }
                    .onFailure { Log.w("ObnoTia", "退回未登录后领游客身份也失败了：${it.message}") }
                // Returning here keeps the logged-out branch below from running a second guest
                // login.
                return
            }

            // 未登录：领游客身份；失败时改由本地授权判定
            runCatching { AccountApi.guestLogin(activity) }
                .onFailure { Log.w("ObnoTia", "取身份失败，改由本地授权判定：${it.message}") }
        }

        /** 从后端刷新账号状态，然后通知各页面刷新。 */
        @JvmStatic suspend fun refreshAccount(activity: MainActivity) {
            // runCatching swallows fetch failures, so refreshFragments runs whether or not the
            // fetch succeeded.
            runCatching { AccountApi.fetchMembership(activity) }
            activity.refreshFragments()
        }
    }

    /** 隐私同意弹窗：正文里的条款 / 隐私链接可点，底部同意 / 拒绝两个按钮。 */
    private fun showPrivacyDialog() {
        // Action 0 goes to the accept button's listener and action 1 to the reject button's
        // listener.
        val clickAction = MainActivityAction(this, 0)
        val clickAction2 = MainActivityAction(this, 1)
        val view = layoutInflater.inflate(R.layout.consent_dialog, null, false)
        // Each required view throws with its resource name if missing, so a broken layout fails
        // when the dialog is built, not later on a click.
        val acceptButton = view.findViewById<TextView>(R.id.consent_accept) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.consent_accept)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        val bodyText = view.findViewById<TextView>(R.id.consent_body) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.consent_body)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        val rejectButton = view.findViewById<TextView>(R.id.consent_reject) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.consent_reject)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        val rootLayout = view as LinearLayout
        view.findViewById<ScrollView>(R.id.consent_scroll) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.consent_scroll)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        view.findViewById<TextView>(R.id.consent_title) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.consent_title)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        val text = getString(R.string.consent_body)
        val spannableString = SpannableString(text)
        listOf(
            Pair(R.string.consent_link_terms, AgreementType.TERMS),
            Pair(R.string.consent_link_privacy, AgreementType.PRIVACY)
        ).forEach { link ->
            val intValue = link.first
            val type = link.second
            val string = getString(intValue)
            // Only the first match is linked, for example link text "Terms" at index 5 gives a
            // span over 5 to 10. A missing phrase is logged and left as plain text.
            val start = text.indexOf(string)
            if (start < 0) {
                Log.w("ObnoTia", "隐私弹窗正文里找不到「${string}」，这一条点不开了")
            } else {
                spannableString.setSpan(
                    LinkSpan(this, type, 0),
                    start,
                    string.length + start,
                    33
                )
            }
        }
        bodyText.setText(spannableString)
        // Lets taps on the body text reach the spans set above; highlight colour 0 is transparent,
        // so a tapped link gets no tint.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance())
        bodyText.setHighlightColor(0)
        val dialog = Dialog(this)
        // Kept so onDestroy dismisses it with the activity.
        privacyDialog = dialog
        dialog.requestWindowFeature(1)
        dialog.setContentView(rootLayout)
        // With both cancel paths turned off, the dialog closes only through the accept or reject
        // button.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.getWindow()
        if (window != null) {
            // A transparent window background lets the layout's own background and shape show
            // through.
            window.setBackgroundDrawable(ColorDrawable(0))
            window.addFlags(2)
            window.setDimAmount(0.5f)
        }
        // The same BooleanRef instance goes to both button listeners, so they share one flag.
        val booleanFlagHolder = Ref.BooleanRef()
        val clickAction3 = OnceDialogButtonListener(clickAction, booleanFlagHolder, dialog, 0)
        val clickAction4 = DialogRejectListener(this, clickAction2, booleanFlagHolder, dialog)
        acceptButton.setOnClickListener(clickAction3)
        rejectButton.setOnClickListener(clickAction4)
        dialog.show()
        // The width is the smaller of 320dp and 86% of the screen; at density 3 and 1080px wide,
        // that is min(960, 928) = 928px. The height -2 is WRAP_CONTENT.
        val displayMetrics = getResources().getDisplayMetrics()
        val iMin = Math.min(
            (320 * displayMetrics.density).toInt(),
            (0.86f * displayMetrics.widthPixels).toInt()
        )
        val window2 = dialog.getWindow()
        if (window2 != null) {
            window2.setLayout(iMin, -2)
        }
    }

    /**
     * Returns true when consent is stored. Otherwise it shows the privacy dialog as a side effect
     * and returns false, and each such call shows another dialog.
     */
    fun hasConsent(): Boolean {
        val prefs = applicationContext.getSharedPreferences("kids_consent", Context.MODE_PRIVATE)
        return if (prefs.getInt("consentVersion", 0) >= 1) true else {
            showPrivacyDialog(); false
        }
    }

    fun checkConsentFlow() {
        // Skips the launch when an offer is already held or a load was already started.
        if (consent != null || consentRequested) return
        val prefs = applicationContext.getSharedPreferences("kids_consent", Context.MODE_PRIVATE)
        if (prefs.getInt("consentVersion", 0) >= 1) {
            consentRequested = true
            // 请求优惠券
            lifecycleScope.launch { this@MainActivity.couponLoadCoroutine() }
        }
    }

    fun refreshFragments() {
        // Only fragments that implement Resettable are reset; all others are left untouched.
        supportFragmentManager.fragments.forEach { f -> if (f is Resettable) f.reset() }
    }

    /** 提示一句后进入编辑器。 */
    fun openEditor() {
        toast(getString(R.string.editor_not_bundled))
        // The toast is shown first, then the editor is started anyway.
        startActivity(Intent(this, EditorActivity::class.java))
    }

    fun openPaywall(reason: String) {
        // SINGLE_TOP reuses a PaywallActivity that is already on top rather than stacking another;
        // the reason travels as the "reason" extra.
        startActivity(Intent(this, PaywallActivity::class.java).putExtra("reason", reason).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    // ── 页签 ──

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.assets_main, null, false)
        val container = view.findViewById<FrameLayout>(R.id.container) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.container)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        val rootLayout = view as LinearLayout
        val bottomBar = view.findViewById<LinearLayout>(R.id.bottom_bar) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.bottom_bar)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        val tabCourse = view.findViewById<LinearLayout>(R.id.tab_course) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.tab_course)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        val tabCreate = view.findViewById<LinearLayout>(R.id.tab_create) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.tab_create)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        val tabHome = view.findViewById<LinearLayout>(R.id.tab_home) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.tab_home)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        val tabMine = view.findViewById<LinearLayout>(R.id.tab_mine) ?: run {
            val resourceName = view.getResources().getResourceName(R.id.tab_mine)
            throw NullPointerException("Missing required view with ID: ${resourceName}")
        }
        // The argument order must match the AssetsMainBinding constructor, since the binding is
        // built by hand from the lookups above.
        ui = AssetsMainBinding(container, rootLayout, bottomBar, tabCourse, tabCreate, tabHome, tabMine)
        setContentView(rootLayout)
        // Content draws behind the system bars, so the bottom bar gets an insets listener to
        // handle its own padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ViewCompat.setOnApplyWindowInsetsListener(ui.bottomBar, InsetsAdapter(21, this))

        // The listener indices match the TABS order and the selectTab branches.
        ui.tabHome.setOnClickListener(MainTabClickListener(this, 0))
        ui.tabCourse .setOnClickListener(MainTabClickListener(this, 1))
        ui.tabCreate .setOnClickListener(MainTabClickListener(this, 2))
        ui.tabMine .setOnClickListener(MainTabClickListener(this, 3))
        // Restores the saved tab after recreation; a fresh start opens tab 0.
        selectTab(savedInstanceState?.getInt("tab") ?: 0)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 不在首页时先回首页，否则退出：非会员且有可用优惠时先挽留一次（MainActivityAction 2），再退出（3）
                if (selectedTab != 0) selectTab(0) else MainActivityAction(this@MainActivity, if (consent?.isUsable == true && !LicenseManager.isMember(this@MainActivity) && !ProjectHelpersKt.initialized) 2 else 3).invoke()
            }
        })
        val prefs = applicationContext.getSharedPreferences("kids_consent", Context.MODE_PRIVATE)
        if (prefs.getInt("consentVersion", 0) >= 1) {
            // 已同意 → 取身份 + 刷新账号 + 通知各页刷新
            lifecycleScope.launch {
                restoreIdentity(this@MainActivity)
                refreshAccount(this@MainActivity)
            }
            // launch returns at once, so this refresh runs before identity restore finishes, and
            // refreshAccount refreshes the fragments again afterwards.
            refreshFragments()
        } else {
            // 没有同意：弹隐私弹窗
            showPrivacyDialog()
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its destroyed activity window.
        privacyDialog?.dismiss(); privacyDialog = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // 每回前台：取一遍身份 + 刷新账号状态 + 通知各页刷新
        val prefs = applicationContext.getSharedPreferences("kids_consent", Context.MODE_PRIVATE)
        // On a fresh start, onCreate and onResume each launch this pair, so it runs twice.
        if (prefs.getInt("consentVersion", 0) >= 1) {
            lifecycleScope.launch {
                restoreIdentity(this@MainActivity)
                refreshAccount(this@MainActivity)
            }
        }
        // Runs after the refresh launch, which does not block, so the coupon check does not wait
        // for the account refresh.
        checkConsentFlow()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tab", selectedTab)
    }

    fun selectTab(index: Int) {
        // One transaction shows the chosen tab and hides the others. Fragments are only hidden,
        // never removed, so each keeps its state across tab switches.
        val tx = supportFragmentManager.beginTransaction()
        TABS.forEachIndexed { i, tag ->
            val found = supportFragmentManager.findFragmentByTag(tag)
            // A tab's fragment is created on its first selection and tagged so findFragmentByTag
            // finds it on later switches.
            if (i == index && found == null) {
                tx.add(R.id.container, when (i) {
                    0 -> ConsentFragment()
                    1 -> HomeFragment()
                    2 -> ProgramListFragment()
                    else -> AccountFragment()
                }, tag)
            } else if (i == index) {
                found?.let { tx.show(it) }
            } else {
                found?.let { tx.hide(it) }
            }
        }
        // Commits at once so the fragments are in place before the tab highlight changes; state
        // loss is allowed, so a call after onSaveInstanceState does not throw.
        tx.commitNowAllowingStateLoss()
        selectedTab = index
        // Exactly one bar item is marked selected, matching the index.
        ui.tabHome.setSelected(index == 0); ui.tabCourse.setSelected(index == 1)
        ui.tabCreate.setSelected(index == 2); ui.tabMine.setSelected(index == 3)
    }

}
