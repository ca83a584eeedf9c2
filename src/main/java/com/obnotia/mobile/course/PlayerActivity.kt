/*
 * Plays one lesson full-screen. onCreate binds the views, reads the lesson JSON from the "lesson"
 * extra, and stops early with a toast if there is no path or LicenseManager refuses course access.
 * Only after both checks pass does it build the VideoPlayerController, attach the listener and
 * load the path, so a refused launch never creates a player. onPause and onDestroy then pause and
 * release that controller.
 */
package com.obnotia.mobile.course

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBindings
import com.obnotia.mobile.databinding.ActivityPlayerBinding
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.PaywallActivity
import app.ui.DocumentPickerActivity
import app.license.LicenseException
import app.license.LicenseManager
import app.license.WorkAction
import org.json.JSONObject
import app.player.PlayerActivityListener
import app.player.VideoPlayerController

/** Plays a single lesson video passed in as a JSON extra. */
class PlayerActivity : DocumentPickerActivity() {
    lateinit var uiBinding: ActivityPlayerBinding
    var playerHolder: VideoPlayerController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutRoot = layoutInflater.inflate(R.layout.activity_player, null, false)

        // Looks up a child view that the layout must contain.
        fun <T : View> findRequiredView(id: Int): T = ViewBindings.findChildViewById<T>(layoutRoot, id)
            ?: throw NullPointerException("Missing required view with ID: " + layoutRoot.resources.getResourceName(id))

        val backButton: ImageView = findRequiredView(R.id.back)
        val loading: LinearLayout = findRequiredView(R.id.loading)
        // The result is unused, but the lookup still throws if the layout lacks this view.
        findRequiredView<TextView>(R.id.loading_text)
        val playerView: PlayerView = findRequiredView(R.id.player)
        uiBinding = ActivityPlayerBinding(layoutRoot as FrameLayout, backButton, loading, playerView)
        setContentView(layoutRoot)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        uiBinding.backButton.setOnClickListener { finish() }
        // The base margin is captured once, so each insets pass adds the bar width to the original
        // value instead of stacking: a 16 px margin with a 48 px left bar becomes 64 px every
        // time.
        val backMarginStart = (uiBinding.backButton.layoutParams as ViewGroup.MarginLayoutParams).marginStart
        ViewCompat.setOnApplyWindowInsetsListener(uiBinding.root) { _, insets ->
            // Keeps the back button clear of the system bars.
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = uiBinding.backButton.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = backMarginStart + bars.left
            uiBinding.backButton.layoutParams = params
            insets
        }

        // Malformed or missing JSON yields null, which leads to an empty path and the early exit
        // below.
        val lesson = runCatching {
            JSONObject(intent.getStringExtra("lesson").orEmpty())
        }.getOrNull()
        val downloadPath = lesson?.optString("path", "").orEmpty()
        if (downloadPath.isEmpty()) {
            toast(getString(R.string.kids_player_path_missing))
            finish()
            return
        }
        // A refused check toasts the error and finishes; the paywall opens only when the status is
        // not entitled, with reason "course" and SINGLE_TOP so a paywall already on top is not
        // stacked again.
        try {
            LicenseManager.ensureMember(this, WorkAction.COURSE)
        } catch (err: LicenseException) {
            toast(err.message ?: "")
            if (LicenseManager.isNotEntitled(LicenseManager.getStatus(this))) {
                startActivity(
                    Intent(this, PaywallActivity::class.java)
                        .putExtra("reason", "course")
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
            }
            finish()
            return
        }
        // Warns when 1 GiB (1,073,741,824 bytes) or less is free; if reading the space fails, the
        // default Long.MAX_VALUE suppresses the warning.
        if (runCatching { cacheDir.usableSpace }.getOrDefault(Long.MAX_VALUE) <= 1L shl 30) {
            toast("手机存储快满了，课程将不再缓存到本地")
        }

        // The lambda handed to the controller closes the screen.
        val holder = VideoPlayerController(this) { finish() }
        holder.player.addListener(PlayerActivityListener(this))
        uiBinding.playerView.player = holder.player
        // keepTail is false unless the JSON holds true.
        holder.loadVideo(downloadPath, lesson?.optBoolean("keepTail") == true)
        playerHolder = holder
    }

    override fun onPause() {
        super.onPause()
        // Stops playback only when the controller is not already marked paused.
        playerHolder?.takeIf { !it.paused }?.let { it.player.playWhenReady = false }
    }

    override fun onDestroy() {
        // Marks the controller paused, drops every pending handler message and releases the player
        // before clearing the field.
        playerHolder?.apply {
            paused = true
            handler.removeCallbacksAndMessages(null)
            player.release()
        }
        playerHolder = null
        super.onDestroy()
    }
}
