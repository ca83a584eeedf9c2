/*
 * Shows the membership purchase page. onCreate binds each view from the inflated layout into a
 * DetailViews holder, fills the fixed feature grid and case list, then launches startPaywallTask
 * and loadPaywallData on lifecycleScope. Plans (JSON objects) and pay channels are drawn by
 * renderPlans and renderPayMethods. Each row carries its plan or channel code as its tag, so
 * selectPlan and selectPayMethod can mark the match. Every selection ends in updatePriceView,
 * which turns selectedPlan, couponState, selectedPayMethod and the imported enabled and
 * initialized flags into the checkout button's text and state.
 */
package com.obnotia.mobile.ui

import kotlin.jvm.internal.Ref

import app.countdown.CountdownTick

import androidx.core.view.ViewCompat

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import app.license.AgreementType
import app.license.LicenseManager

import app.payment.Offer
import app.payment.PayChannel
import app.payment.PromoService
import app.payment.ViewLookup
import app.payment.ProjectHelpersKt.enabled
import app.payment.ProjectHelpersKt.initialized

import app.session.AccountApi

import app.ui.AccessTier
import app.ui.AccessUtils
import app.ui.openAgreement
import app.ui.BenefitItem
import app.ui.ChannelArt
import app.ui.OnceDialogButtonListener
import app.ui.DialogCancelListener
import app.ui.DocumentPickerActivity
import app.ui.PaywallAction
import app.ui.PaywallClickListener
import app.ui.startPaywallTask
import app.ui.loadPaywallData

import app.ui.views.DetailViews
import app.ui.views.HeaderViews

import com.obnotia.mobile.databinding.IncludePaywallSectionBinding

import androidx.core.view.WindowCompat

import app.adapter.InsetsAdapter

import com.obnotia.mobile.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.ceil

import org.json.JSONArray
import org.json.JSONObject

class PaywallActivity : DocumentPickerActivity() {
    /**
     * Assigned once in onCreate before anything is rendered. Every render and update method reads
     * it directly, so calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ui: DetailViews
    /**
     * Read by renderPlans. Each entry is expected to be a JSON object with the keys code, name,
     * priceCents, days and active. Entries that are not objects are skipped.
     */
    var plans = JSONArray()
    /**
     * Read by renderPayMethods and updatePriceView. While it is empty the checkout button cannot
     * be enabled.
     */
    var payMethods: List<PayChannel> = emptyList()
    /**
     * Stays null until renderPlans picks a plan or the user taps one. While it is null,
     * updatePriceView disables checkout and returns early.
     */
    var selectedPlan: JSONObject? = null
    /**
     * Holds a channel code that is compared against the tags of the rows in row3.
     */
    var selectedPayMethod: String? = null
    /**
     * Holds the last result of PromoService.applyPromoCode. updatePriceView reads it for the
     * discount, and showExitDialog reads it to decide whether to show the retention dialog.
     */
    var couponState: Offer? = null
    /**
     * Holds the retention dialog while it is open, so onDestroy can dismiss it rather than leak
     * its window.
     */
    var dialog: Dialog? = null
    /**
     * Comes from the "fromExit" intent extra. When false, a back press simply finishes the page.
     * When true, it goes through the retention or finishAffinity path.
     */
    var fromExit = false
    var source = ""
    /**
     * Baseline expiry taken in onCreate. verifyMembership only treats the purchase as done once
     * the reported expiry passes this value by more than 60.
     */
    var membershipExpiry = 0L
    /**
     * Eight entries, which onCreate lays out as two rows of four. Entries past the eighth would
     * not be shown.
     */
    val features = listOf(
        BenefitItem(R.string.paywall_feature_all_levels, R.drawable.ic_paywall_unlock, R.color.paywall_feature_icon_bg_1, R.color.paywall_feature_icon_fg_1),
        BenefitItem(R.string.paywall_feature_ai_points, R.drawable.ic_paywall_ai, R.color.paywall_feature_icon_bg_2, R.color.paywall_feature_icon_fg_2),
        BenefitItem(R.string.paywall_feature_export, R.drawable.ic_paywall_media, R.color.paywall_feature_icon_bg_3, R.color.paywall_feature_icon_fg_3),
        BenefitItem(R.string.paywall_feature_library, R.drawable.ic_paywall_library, R.color.paywall_feature_icon_bg_4, R.color.paywall_feature_icon_fg_4),
        BenefitItem(R.string.paywall_feature_report, R.drawable.ic_paywall_report, R.color.paywall_feature_icon_bg_5, R.color.paywall_feature_icon_fg_5),
        BenefitItem(R.string.paywall_feature_theme, R.drawable.ic_paywall_theme, R.color.paywall_feature_icon_bg_6, R.color.paywall_feature_icon_fg_6),
        BenefitItem(R.string.paywall_feature_pdf, R.drawable.ic_paywall_pdf, R.color.paywall_feature_icon_bg_7, R.color.paywall_feature_icon_fg_7),
        BenefitItem(R.string.paywall_feature_update, R.drawable.ic_paywall_update, R.color.paywall_feature_icon_bg_8, R.color.paywall_feature_icon_fg_8),
    )

    /**
     * Looks up a promo for the currently selected plan's code. It replaces couponState with
     * whatever comes back and redraws the price. With no plan selected it returns without touching
     * couponState.
     */
    suspend fun loadCoupon() {
        val plan = selectedPlan ?: return
        val code = plan.optString("code")
        PromoService.applyPromoCode(this, code).let {
            couponState = it
            updatePriceView()
        }
    }

    /**
     * Runs on each onResume. The page redraws from the cached status and closes itself if the
     * membership was extended while the user was away.
     */
    suspend fun verifyMembership() {
        // The result is not used; a failed refresh still updates the page from the cached state.
        runCatching { AccountApi.fetchMembership(this) }
        updateMemberStatus()
        updatePriceView()
        val status = AccessUtils.getMembershipStatus(this)
        // The +60 margin means an unchanged or slightly jittered expiry does not count. For
        // example, a baseline of 1000 needs a memberUntil of 1061 or more.
        if (LicenseManager.isMember(this) && status.memberUntil > membershipExpiry + 60) {
            // Raising the baseline before finishing means a second resume in the meantime does not
            // toast again.
            membershipExpiry = status.memberUntil
            toast("会员已开通")
            delay(600)
            finish()
        }
    }

    /**
     * Whole yuan drop the decimals: 2000 becomes "20". Other amounts keep two places: 1990 becomes
     * "19.90" and 5 becomes "0.05". String.format uses the default locale, so the decimal
     * separator follows it.
     */
    fun formatPrice(cents: Long): String = if (cents % 100L == 0L) (cents / 100L).toString() else String.format("%.2f", cents / 100.0)

    /**
     * Back-press handler. It either shows the retention dialog and stays, or ends the task.
     */
    fun showExitDialog() {
        if (!fromExit) {
            finish()
            return
        }

        val offer = couponState
        // The retention dialog is offered only when the offer is usable and the imported enabled
        // flag is still false. Otherwise control falls through to clearing the flags and
        // finishAffinity.
        if (offer != null && offer.isUsable && !enabled) {
            val onAccept = PaywallAction(this, 0)
            val onLeave = PaywallAction(this, 1)
            var shown: Dialog? = null
            if (offer.isUsable) {
                val view =
                    layoutInflater.inflate(R.layout.dialog_retain_discount, null, false)
                val card = view as LinearLayout
                // Each required child is looked up explicitly. A missing ID throws with its
                // resource name rather than failing later on a null view.
                val amount = ViewLookup.findChild(R.id.retainAmount, view) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.retainAmount))
                val gain = ViewLookup.findChild(R.id.retainOriginal, view) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.retainOriginal))
                val availableText = ViewLookup.findChild(R.id.retainTimer, view) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.retainTimer))
                val leave = ViewLookup.findChild(R.id.retainLeave, view) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.retainLeave))
                val primary = ViewLookup.findChild(R.id.retainStay, view) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.retainStay))
                val dialogViews = HeaderViews(card, amount, gain, availableText, leave, primary)
                amount.text = AccessUtils.formatYuan(offer.discountCents())
                val coupon = offer.coupon
                // A missing coupon is shown as "+0" rather than left blank.
                gain.text = "+" + AccessUtils.formatYuan(coupon?.cents ?: 0L)
                val alert = AccessUtils.createStyledDialog(this, card)
                // Outside touches cannot dismiss it, so it closes only through the two buttons or
                // a cancel such as back.
                alert.setCanceledOnTouchOutside(false)
                // The two button listeners and the cancel listener all receive this same
                // Ref.BooleanRef instance.
                val handled = Ref.BooleanRef()
                primary.setOnClickListener(OnceDialogButtonListener(onAccept, handled, alert, 4))
                leave.setOnClickListener(OnceDialogButtonListener(onLeave, handled, alert, 5))
                alert.setOnCancelListener(DialogCancelListener(onLeave, handled, alert, 1))
                alert.show()
                AccessUtils.sizeDialogToScreen(alert)
                val endsAt = offer.endsAtMs
                // The countdown delay defaults to 300000 ms and is clamped to the time left before
                // endsAtMs. For example, 120000 ms left gives 120000, an end already past gives 0,
                // and an endsAtMs of 0 keeps 300000.
                var delayMs = 300_000L
                if (endsAt > 0L) {
                    val left = endsAt - System.currentTimeMillis()
                    delayMs = if (left <= 0L) 0L else minOf(300_000L, left)
                }
                AccessUtils.runAfterDelay(alert, delayMs, CountdownTick(9, dialogViews))
                "加赠挽留窗：再减 ${AccessUtils.formatYuan(offer.discountCents())}（原有 ${AccessUtils.formatYuan(coupon?.cents ?: 0L)}）"
                shown = alert
            }
            // When a dialog was shown the method returns here, so the flags are not cleared and
            // the task is not finished.
            dialog = shown
            if (shown != null) {
                return
            }
        }
        // Both imported flags are reset before the task is closed. Any later updatePriceView then
        // ignores retain and coupon discounts.
        initialized = false
        enabled = false
        finishAffinity()
    }

    /**
     * Converts with the display density and truncates. For example, 10dp at a density of 2.75
     * gives 27.5, which becomes 27 px.
     */
    fun dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

    fun showAgreement(type: AgreementType) {
        val title = getString(type.titleRes)
        lifecycleScope.launch { openAgreement(this@PaywallActivity, type, title) }
    }

    /**
     * Rebuilds the channel row from payMethods, then selects the first channel. This call chain
     * always ends in updatePriceView.
     */
    fun renderPayMethods() {
        ui.row3.removeAllViews()
        // With no channels a placeholder text replaces the list. The placeholder has no tag and no
        // payMethodCheck, so selectPayMethod would pass over it. The price is redrawn with
        // checkout disabled because payMethods is empty.
        if (payMethods.isEmpty()) {
            ui.row3.addView(
                TextView(this).apply {
                    setText(R.string.paywall_pay_method_empty)
                    setTextColor(getColor(R.color.paywall_card_text_secondary))
                    textSize = 14f
                    setPadding(
                        0, dpToPx(10),
                        0, dpToPx(10)
                    )
                }
            )
            updatePriceView()
            return
        }
        val inflater = LayoutInflater.from(this)
        payMethods.forEachIndexed { index, item ->
            val view = inflater.inflate(R.layout.item_paywall_pay_method, ui.row3, false)
            // This child is only checked for presence here. selectPayMethod later finds it by ID
            // to swap the check image.
            if (ViewLookup.findChild(R.id.payMethodCheck, view) as ImageView? == null) {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.payMethodCheck))
            }
            val brand = ViewLookup.findChild(R.id.payMethodBrand, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.payMethodBrand))
            val icon = ViewLookup.findChild(R.id.payMethodIcon, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.payMethodIcon))
            val name = ViewLookup.findChild(R.id.payMethodName, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.payMethodName))
            val row = view as LinearLayout
            name.text = item.name
            val code = item.code
            val channel = when (code) {
                "alipay" -> ChannelArt(0, R.color.pay_channel_alipay, 1, "支")
                "wechat" -> ChannelArt(R.drawable.ic_pay_channel_wechat, 0, 6, "")
                "unionpay" -> ChannelArt(0, R.color.pay_channel_unionpay, 1, "云")
                "qq" -> ChannelArt(0, R.color.pay_channel_qq, 1, "Q")
                else -> ChannelArt(R.drawable.ic_pay_channel_default, 0, 6, "")
            }
            // A non-zero icon shows the image. Otherwise the glyph is shown on a tinted
            // background. Unknown codes fall back to the default icon.
            if (channel.icon != 0) {
                icon.setImageResource(channel.icon)
                icon.visibility = View.VISIBLE
                brand.visibility = View.GONE
            } else {
                brand.text = channel.glyph
                brand.backgroundTintList = ColorStateList.valueOf(getColor(channel.color))
                brand.visibility = View.VISIBLE
                icon.visibility = View.GONE
            }
            // The tag carries the channel code so selectPayMethod can match rows against
            // selectedPayMethod.
            row.tag = code
            row.setOnClickListener { selectPayMethod(item.code) }
            // Only rows after the first get explicit wrap-content params, with a 28dp start margin
            // as spacing. The first row keeps the params from its layout.
            if (index > 0) {
                row.layoutParams = LinearLayout.LayoutParams(-2, -2).apply { marginStart = dpToPx(28) }
            }
            ui.row3.addView(row)
        }
        // The first channel is the default. Calling selectPayMethod here also marks its check and
        // refreshes the checkout state.
        selectPayMethod(payMethods.first().code)
    }

    /**
     * Sets the member label and footnote from the cached membership status.
     */
    fun updateMemberStatus() {
        val status = AccessUtils.getMembershipStatus(this)
        when (status.kind.ordinal) {
            0 -> {
                ui.label2.setText(R.string.paywall_current_member)
                // remainingSecs is shown as minutes and seconds. For example, 125 gives "02:05".
                // Values of 6000 or more show three or more minute digits, such as "100:00".
                ui.footnote.text = getString(
                    R.string.paywall_current_member_expire,
                    String.format("%02d:%02d", status.remainingSecs / 60L, status.remainingSecs % 60L)
                )
            }
            1 -> {
                ui.label2.setText(R.string.paywall_current_member)
                ui.footnote.setText(R.string.paywall_member_expired_note)
            }
            else -> {
                ui.label2.setText(R.string.paywall_not_member)
                ui.footnote.setText(R.string.paywall_not_member_note)
            }
        }
    }

    /**
     * Rebuilds the plan strip, picks a default plan and scrolls the strip so that plan is in view.
     */
    fun renderPlans() {
        ui.row7.removeAllViews()
        // An empty array shows the empty tip and leaves selectedPlan unchanged.
        if (plans.length() == 0) {
            showTip(getString(R.string.paywall_season_empty))
            return
        }
        showTip(null)
        val inflater = LayoutInflater.from(this)
        var first: JSONObject? = null
        var selected: JSONObject? = null
        for (index in 0 until plans.length()) {
            val json = plans.optJSONObject(index) ?: continue
            // A plan without an active key counts as active. Only an explicit false hides it.
            if (!json.optBoolean("active", true)) continue
            if (first == null) first = json
            // The first active plan with days of 0 or less is preferred as the default. Otherwise
            // the first active plan is used.
            if (selected == null && json.optInt("days", 0) <= 0) selected = json
            val view = inflater.inflate(R.layout.item_paywall_plan, ui.row7, false)
            val title = ViewLookup.findChild(R.id.planName, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.planName))
            val price = ViewLookup.findChild(R.id.planPrice, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.planPrice))
            val subtitle = ViewLookup.findChild(R.id.planSubtitle, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.planSubtitle))
            val row = view as LinearLayout
            title.text = json.optString("name", json.optString("code"))
            price.text = formatPrice(json.optLong("priceCents", 0))
            val days = json.optInt("days", 0)
            subtitle.text = if (days <= 0) {
                "一次购买终身享用"
            } else {
                // The per-day price in cents. Under 100 cents it is rounded up to whole jiao. For
                // example, 3000 cents over 365 days is 8.22 cents, so ceil(0.822) gives 1. From
                // 100 cents up it is shown in yuan with one decimal, so 36500 over 365 gives
                // "1.0".
                val perDay = json.optLong("priceCents", 0).toDouble() / days
                if (perDay < 100.0) {
                    "每天不到${ceil(perDay / 10).toInt()}毛钱"
                } else {
                    "每天约 ¥" + String.format("%.1f", perDay / 100)
                }
            }
            row.tag = json.optString("code")
            row.setOnClickListener { selectPlan(json) }
            // The width comes from the inflated row's params. The margin depends on childCount at
            // the moment of adding, so the first plan actually added gets no margin even when
            // earlier entries were skipped.
            row.layoutParams = LinearLayout.LayoutParams(row.layoutParams.width, -2).apply {
                marginStart = if (ui.row7.childCount == 0) 0 else dpToPx(10)
            }
            ui.row7.addView(row, ui.row7.childCount)
        }
        val target = selected ?: first
        // When every entry was skipped, the tip is shown again after being cleared above.
        if (target == null) {
            showTip(getString(R.string.paywall_season_empty))
        } else {
            selectPlan(target)
            val tag = target.optString("code")
            val horizontalView = ui.row7.parent as? HorizontalScrollView
            // The scroll is posted because child.left is only valid after the new rows have been
            // laid out. It aims 14dp before the selected row and never goes below 0.
            horizontalView?.post {
                val code = tag
                var child: View? = null
                for (i in 0 until ui.row7.childCount) {
                    val view = ui.row7.getChildAt(i)
                    // The row is found by its code tag rather than by index, because skipped
                    // entries mean indexes in plans and in row7 need not match.
                    if (view.tag == code) {
                        child = view
                        break
                    }
                }
                if (child == null) {
                    return@post
                }
                horizontalView.smoothScrollTo(maxOf(0, child.left - dpToPx(14)), 0)
            }
        }
    }

    /**
     * Builds the view holder, reads the intent extras, records the membership baseline, wires
     * clicks and back handling, and starts the two background tasks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_paywall, null, false)
        val headline = ViewLookup.findChild(R.id.headline, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.headline))
        val subheadline = ViewLookup.findChild(R.id.subheadline, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.subheadline))
        // backgroundImage, scrollView and topTitle are only checked for presence and not kept in
        // DetailViews.
        if (ViewLookup.findChild(R.id.backgroundImage, root) as ImageView? == null) {
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.backgroundImage))
        }
        val row1 = ViewLookup.findChild(R.id.row1, root) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.row1))
        val row2 = ViewLookup.findChild(R.id.row2, root) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.row2))
        val sectionAView = ViewLookup.findChild(R.id.sectionA, root)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.sectionA))
        val sectionA = IncludePaywallSectionBinding.bind(sectionAView)
        val row3 = ViewLookup.findChild(R.id.row3, root) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.row3))
        val badge = ViewLookup.findChild(R.id.badge, root) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.badge))
        val memberCard = ViewLookup.findChild(R.id.memberCard, root) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.memberCard))
        val row5 = ViewLookup.findChild(R.id.row5, root) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.row5))
        val caption = ViewLookup.findChild(R.id.caption, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.caption))
        val label1 = ViewLookup.findChild(R.id.label1, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.label1))
        val label2 = ViewLookup.findChild(R.id.label2, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.label2))
        val label3 = ViewLookup.findChild(R.id.label3, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.label3))
        val payMethodSection = ViewLookup.findChild(R.id.payMethodSection, root) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.payMethodSection))
        val label4 = ViewLookup.findChild(R.id.label4, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.label4))
        val row7 = ViewLookup.findChild(R.id.row7, root) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.row7))
        val label5 = ViewLookup.findChild(R.id.label5, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.label5))
        val row8 = ViewLookup.findChild(R.id.row8, root) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.row8))
        val sectionBView = ViewLookup.findChild(R.id.sectionB, root)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.sectionB))
        val sectionB = IncludePaywallSectionBinding.bind(sectionBView)
        val overlayFrame = root as FrameLayout
        if (ViewLookup.findChild(R.id.scrollView, root) as NestedScrollView? == null) {
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.scrollView))
        }
        val footnote = ViewLookup.findChild(R.id.footnote, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.footnote))
        if (ViewLookup.findChild(R.id.topTitle, root) as TextView? == null) {
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.topTitle))
        }
        ui = DetailViews(
            headline, subheadline, row1, row2, sectionA,
            row3, badge, memberCard, row5, caption,
            label1, label2, label3, payMethodSection, label4,
            row7, label5, row8, sectionB, overlayFrame,
            footnote,
        )
        setContentView(overlayFrame)
        source = intent.getStringExtra("reason").orEmpty()
        fromExit = intent.getBooleanExtra("fromExit", false)
        // The baseline must be taken before any onResume runs verifyMembership, or an existing
        // membership would look like a new purchase.
        membershipExpiry = AccessUtils.getMembershipStatus(this).memberUntil
        Log.i("LearnApp", "打开订单页，来源=$source")
        // Draws behind the system bars. The insets listener on the root then has to supply the
        // padding that the window no longer applies.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(ui.overlayFrame, InsetsAdapter(22, this))
        // Each clickable view gets a PaywallClickListener with its own index. The index values are
        // 0 to 4.
        ui.badge.setOnClickListener(PaywallClickListener(this, 0))
        ui.label4.setOnClickListener(PaywallClickListener(this, 1))
        ui.headline.setOnClickListener(PaywallClickListener(this, 2))
        ui.label1.setOnClickListener(PaywallClickListener(this, 3))
        ui.label3.setOnClickListener(PaywallClickListener(this, 4))
        (ui.sectionA.title as TextView).setText(R.string.paywall_section_header)
        (ui.sectionB.title as TextView).setText(R.string.paywall_section_plans)
        val inflater = LayoutInflater.from(this)
        // Features are laid out four per row.
        listOf(ui.row1, ui.row2).forEachIndexed { row, container ->
            container.removeAllViews()
            // Row 0 takes features 0 to 3 and row 1 takes features 4 to 7.
            features.drop(row * 4).take(4).forEach { item ->
                val cellView = inflater.inflate(
                    R.layout.item_paywall_feature,
                    container,
                    false
                )
                val icon = ViewLookup.findChild(R.id.featureIcon, cellView) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + cellView.resources.getResourceName(R.id.featureIcon))
                val name = ViewLookup.findChild(R.id.featureName, cellView) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + cellView.resources.getResourceName(R.id.featureName))
                val cell = cellView as LinearLayout
                name.setText(item.name)
                icon.apply {
                    setImageResource(item.icon)
                    backgroundTintList = ColorStateList.valueOf(getColor(item.background))
                    imageTintList = ColorStateList.valueOf(getColor(item.fg))
                }
                // A width of 0 with weight 1 splits each row into equal columns whatever the text
                // lengths.
                container.addView(cell, LinearLayout.LayoutParams(0, -2, 1f))
            }
        }
        val cases = listOf(
            Pair(getString(R.string.paywall_case1_title), getString(R.string.paywall_case1_body)),
            Pair(getString(R.string.paywall_case2_title), getString(R.string.paywall_case2_body)),
        )
        ui.row8.removeAllViews()
        // The values 8 and 0 are View.GONE and View.VISIBLE. With the two fixed cases here, the
        // list and its section are visible.
        val caseVisibility = if (cases.isEmpty()) 8 else 0
        ui.row8.visibility = caseVisibility
        (ui.sectionB.container as LinearLayout).visibility = caseVisibility
        val caseInflater = LayoutInflater.from(this)
        cases.forEachIndexed { index, item ->
            val title = item.first
            val body = item.second
            val caseView = caseInflater.inflate(R.layout.item_paywall_case, ui.row8, false)
            if (ViewLookup.findChild(R.id.caseIcon, caseView) as ImageView? == null) {
                throw NullPointerException("Missing required view with ID: " + caseView.resources.getResourceName(R.id.caseIcon))
            }
            val titleView = ViewLookup.findChild(R.id.caseTitle, caseView) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + caseView.resources.getResourceName(R.id.caseTitle))
            val bodyView = ViewLookup.findChild(R.id.caseBody, caseView) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + caseView.resources.getResourceName(R.id.caseBody))
            val caseLayout = caseView as LinearLayout
            titleView.text = title
            bodyView.text = body
            ui.row8.addView(
                caseLayout,
                LinearLayout.LayoutParams(-1, -2).apply {
                    // Only cases after the first are spaced 12dp from the one above.
                    if (index > 0) topMargin = dpToPx(12)
                }
            )
        }
        // The member status is drawn from the cached state straight away. verifyMembership
        // refreshes it on resume.
        updateMemberStatus()
        // The callback is enabled from the start, so every back press goes to showExitDialog
        // instead of the default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        })
        lifecycleScope.launch { startPaywallTask(this@PaywallActivity) }
        // Plans and pay channels are fetched once per page; the price is drawn when they arrive.
        lifecycleScope.launch { loadPaywallData(this@PaywallActivity) }
    }

    override fun onDestroy() {
        // A retention dialog still open when the activity is destroyed would leak its window, so
        // it is dismissed here.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This runs every time the page returns to the foreground, not only the first time.
        lifecycleScope.launch { verifyMembership() }
    }

    /**
     * Stores the plan and marks its row by code. It is called by renderPlans for the default plan
     * and by each row's click listener.
     */
    fun selectPlan(plan: JSONObject) {
        selectedPlan = plan
        val code = plan.optString("code")
        for (index in 0 until ui.row7.childCount) {
            val child = ui.row7.getChildAt(index)
            // The selected state is set on every row, which also clears the previous selection.
            child.isSelected = child.tag == code
        }
        // loadCoupon runs asynchronously, so the price is drawn now with the current couponState.
        // It is drawn again when the promo lookup answers, with no coupon if it does not cover this plan.
        lifecycleScope.launch { loadCoupon() }
        updatePriceView()
    }

    /**
     * Stores the channel and swaps each row's check image by comparing tags.
     */
    fun selectPayMethod(method: String) {
        selectedPayMethod = method
        for (index in 0 until ui.row3.childCount) {
            val child = ui.row3.getChildAt(index)
            val selected = child.tag == method
            val status = child.findViewById<ImageView>(R.id.payMethodCheck)
            // Rows without a payMethodCheck child, such as the empty-list placeholder, are
            // skipped.
            if (status != null) {
                status.setImageResource(if (selected) R.drawable.ic_paywall_check_selected else R.drawable.ic_paywall_check_unselected)
            }
        }
        updatePriceView()
    }

    /**
     * A null or empty text hides the tip so it takes no space.
     */
    fun showTip(text: String?) {
        ui.label5.text = text.orEmpty()
        ui.label5.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Works out the checkout price and whether checkout is enabled from the plan, discount,
     * membership and pay channel.
     */
    fun updatePriceView() {
        val plan = selectedPlan
        if (plan == null) {
            ui.label4.isEnabled = false
            ui.subheadline.text = ""
            return
        }
        val basePrice = plan.optLong("priceCents", 0)
        val coupon = couponState
        // The retain discount is used only while the imported enabled flag is set, and the coupon
        // only while initialized is set. The retain discount wins when both apply.
        val discount = when {
            coupon?.retain != null && enabled -> coupon.retain
            coupon?.coupon != null && initialized -> coupon.coupon
            else -> null
        }
        val discountAmount = discount?.cents ?: 0L
        // The total never goes below zero. For example, 9900 minus a 2000 coupon gives 7900, while
        // a 12000 coupon gives 0.
        val finalPrice = (basePrice - discountAmount).coerceAtLeast(0L)
        ui.label4.text = getString(R.string.paywall_checkout_price, formatPrice(finalPrice))
        ui.row5.visibility = if (discountAmount > 0) View.VISIBLE else View.GONE
        ui.caption.text =
            if (discountAmount > 0) "优惠券已抵扣 ¥" + formatPrice(discountAmount) else ""
        ui.subheadline.text =
            if (discountAmount > 0) getString(R.string.paywall_coupon_free_summary, formatPrice(finalPrice)) else ""
        ui.subheadline.visibility = if (discountAmount > 0) View.VISIBLE else View.GONE
        val status = AccessUtils.getMembershipStatus(this)
        // A member whose expiry is one day past, by daysUntil returning -1, sees the disabled
        // message. This overrides the price text set above.
        if (status.kind == AccessTier.MEMBER) {
            val nowSecs = System.currentTimeMillis() / 1000L
            if (AccessUtils.daysUntil(status.memberUntil, nowSecs) == -1) {
                ui.label4.isEnabled = false
                ui.label4.setText(R.string.paywall_freeze_pay_disabled)
                return
            }
        }
        // This local enabled shadows the imported flag only from here on. The discount choice
        // above still reads the imported one.
        val enabled = selectedPayMethod != null && payMethods.isNotEmpty()
        ui.label4.isEnabled = enabled
    }
}
