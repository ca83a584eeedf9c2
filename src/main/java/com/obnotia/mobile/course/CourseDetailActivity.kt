/*
 * Shows one course category: it lists the category's lessons, shows the chosen lesson's title,
 * view count and poster, and plays that lesson in an inline player that can switch to fullscreen.
 * onCreate binds the views and wires the player and back handling. It then calls populateTracks
 * with the cached catalog, and calls it again with a fetched catalog when consent allows.
 * populateTracks fills courses and the sibling-category tabs, and calls showLesson(0) when nothing
 * is selected; playLesson resolves the video path in a coroutine and loads it. selectedIndex,
 * courses and fullscreen are shared by these paths, and scheduleLayoutRefresh keeps the player at
 * 16:9 except in fullscreen.
 */
package com.obnotia.mobile.course

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.obnotia.mobile.R
import app.ui.ApiRepository
import app.ui.DocumentPickerActivity
import app.ui.Feed
import app.ui.Lesson
import app.ui.AccessUtils.bindLessonThumbnail
import kotlinx.coroutines.launch
import app.player.ContentAdapter
import app.player.CourseDetailPlayerListener
import app.player.DetailClickListener
import app.player.VideoPlayerController
import app.ui.views.PlayerLayoutViews

/**
 * Lists the lessons of one course category with its track tabs and plays the chosen lesson inline.
 */
class CourseDetailActivity : DocumentPickerActivity() {
    /**
     * Assigned at the start of onCreate; every other method reads it, so none may run before
     * onCreate.
     */
    lateinit var uiBinding: PlayerLayoutViews
    @JvmField
    var playerHolder: VideoPlayerController? = null
    @JvmField
    var courses: List<Lesson> = emptyList()
    /**
     * -1 means no lesson is shown; populateTracks only auto-selects the first lesson while this is
     * negative.
     */
    @JvmField
    var selectedIndex: Int = -1
    // A plain field, so no setter clashes with setFullscreen below.
    @JvmField
    var fullscreen = false
    /**
     * Set from feed.categoryName of the first lesson, or empty for an empty list, and passed to
     * bindLessonThumbnail.
     */
    @JvmField
    var currentLessonPath = ""
    @JvmField
    var categoryCode = ""
    /**
     * Read from the "track" extra; while it is empty, no sibling categories are looked up and no
     * tabs appear.
     */
    var trackCode = ""
    val lessonAdapter = ContentAdapter(this)

    /**
     * Categories with a bundled poster; other codes, unless they contain "sjr", get a fetched
     * thumbnail instead.
     */
    val categoryIcons = mapOf(
        "basic" to R.drawable.course_basic,
        "middle" to R.drawable.course_middle,
        "advanced" to R.drawable.course_advanced,
        "paint" to R.drawable.course_playful
    )

    /**
     * Rebuilds the tab row and lesson list for categoryCode. With trackCode empty or a single
     * sibling, the row is hidden and left empty; with, say, three siblings, three chips are built
     * and the one matching the activity's categoryCode is selected.
     */
    fun populateTracks(feed: Feed, categoryCode: String) {
        val siblings = if (trackCode.isEmpty()) emptyList() else feed.categoriesForTrack(trackCode)
        uiBinding.scroller.isVisible = siblings.size > 1
        uiBinding.rightPanel.removeAllViews()
        if (siblings.size > 1) {
            siblings.forEach { category ->
                val chip = layoutInflater.inflate(R.layout.item_category_tab, uiBinding.rightPanel, false) as TextView
                chip.text = category.name
                // Compares against the field, not the parameter, which a chip click has already
                // updated before the rebuild.
                chip.isSelected = category.code == this.categoryCode
                chip.setOnClickListener {
                    this.categoryCode = category.code
                    // Resetting the index makes the rebuilt list auto-show its first lesson.
                    selectedIndex = -1
                    populateTracks(feed, category.code)
                }
                uiBinding.rightPanel.addView(chip)
            }
        }
        val list = feed.lessonsInCategory(categoryCode)
        currentLessonPath = list.firstOrNull()?.let { feed.categoryName(it) } ?: ""
        // The list is stored before the adapter is notified, so the refresh works from the new
        // lessons.
        courses = list
        lessonAdapter.notifyDataSetChanged()
        val empty = list.isEmpty()
        uiBinding.title.isVisible = empty
        uiBinding.trackList.isVisible = !empty
        // An empty category shows the launch "name" extra as its subtitle and clears the poster.
        if (empty) {
            uiBinding.subtitle.text = intent.getStringExtra("name").orEmpty()
            uiBinding.poster.setImageDrawable(null)
        } else if (selectedIndex < 0) {
            showLesson(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutRoot = layoutInflater.inflate(R.layout.activity_course_detail, null, false)

        // Looks up a child view that the layout must contain.
        fun <T : View> findRequiredView(id: Int): T = ViewBindings.findChildViewById<T>(layoutRoot, id)
            ?: throw NullPointerException("Missing required view with ID: " + layoutRoot.resources.getResourceName(id))

        // Arguments are positional and must keep the constructor's order; the cast throws if the
        // layout root is not a LinearLayout.
        uiBinding = PlayerLayoutViews(
            findRequiredView(R.id.back),
            findRequiredView(R.id.empty),
            findRequiredView(R.id.info),
            findRequiredView(R.id.lessons),
            findRequiredView(R.id.loading),
            findRequiredView(R.id.play),
            findRequiredView(R.id.player),
            findRequiredView(R.id.player_container),
            findRequiredView(R.id.poster),
            layoutRoot as LinearLayout,
            findRequiredView(R.id.tabs),
            findRequiredView(R.id.tabs_scroll),
            findRequiredView(R.id.title),
            findRequiredView(R.id.views)
        )
        setContentView(layoutRoot)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        uiBinding.poster.setOnClickListener { playLesson(selectedIndex) }
        uiBinding.thumbnail.setOnClickListener { playLesson(selectedIndex) }
        // artwork holds R.id.back; it steps back the way the system back key does.
        uiBinding.artwork.setOnClickListener(DetailClickListener(this, 0))
        uiBinding.trackList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        uiBinding.trackList.adapter = lessonAdapter
        // Posted work runs after the first layout pass, when the container's width is known.
        scheduleLayoutRefresh()

        // The lambda replays the selected lesson, guarded because courses can still be empty.
        val holder = VideoPlayerController(this) {
            if (selectedIndex in courses.indices) playLesson(selectedIndex)
        }
        holder.player.addListener(CourseDetailPlayerListener(this))
        uiBinding.playerView.player = holder.player
        uiBinding.playerView.setFullscreenButtonClickListener { isFullScreen ->
            setFullscreen(isFullScreen)
        }
        playerHolder = holder
        // Back leaves fullscreen first; only a second press finishes the screen.
        onBackPressedDispatcher.addCallback(this) {
            if (fullscreen) setFullscreen(false) else finish()
        }

        categoryCode = intent.getStringExtra("code").orEmpty()
        trackCode = intent.getStringExtra("track").orEmpty()
        // The cached catalog fills the screen at once; the fetch below may replace it.
        ApiRepository.cachedCatalog?.let { populateTracks(it, categoryCode) }

        // A missing preference reads as 0, so without a stored consent version of 1 or more
        // nothing is fetched.
        if (applicationContext.getSharedPreferences("kids_consent", Context.MODE_PRIVATE)
                .getInt("consentVersion", 0) >= 1
        ) {
            lifecycleScope.launch {
                // Any failure ends the coroutine quietly, leaving whatever the cache showed.
                val feed = runCatching { ApiRepository.fetchCatalog(this@CourseDetailActivity) }.getOrNull() ?: return@launch
                populateTracks(feed, categoryCode)
            }
        }
    }

    /**
     * Out-of-range positions are ignored. The progress bar covers the path lookup and is hidden
     * again whether or not a path comes back; a null or empty path leaves the player unchanged.
     */
    fun playLesson(position: Int) {
        val lesson = courses.getOrNull(position) ?: return
        if (selectedIndex != position) showLesson(position)
        uiBinding.progressBar.isVisible = true
        lifecycleScope.launch {
            // Resolves the lesson's video and hands it to the inline player.
            val path = ApiRepository.lessonVideoPath(this@CourseDetailActivity, lesson)
            uiBinding.progressBar.isVisible = false
            if (!path.isNullOrEmpty()) playerHolder?.loadVideo(path, false)
        }
    }

    /**
     * Updates the title, the view count (hidden when it is zero or less) and the poster for a
     * lesson, and makes it the selection.
     */
    fun showLesson(position: Int) {
        val lesson = courses.getOrNull(position) ?: return
        selectedIndex = position
        uiBinding.subtitle.text = ApiRepository.lessonTitle(lesson, position)
        uiBinding.views.isGone = lesson.views <= 0
        if (lesson.views > 0) uiBinding.views.text = getString(R.string.kids_lesson_views, lesson.views)
        setControlsVisible(true)
        val bundledThumb = categoryIcons[categoryCode]
        // The "sjr" test runs first, so such a code gets the career image even if the map also
        // lists it; a code like "basic" gets its bundled image fitted to center, and anything else
        // loads a thumbnail at 960.
        when {
            categoryCode.contains("sjr") -> {
                uiBinding.poster.setTag(R.id.view_tag_cover_url, "")
                uiBinding.poster.scaleType = ImageView.ScaleType.FIT_XY
                uiBinding.poster.setImageResource(R.drawable.course_career)
            }
            bundledThumb != null -> {
                uiBinding.poster.setTag(R.id.view_tag_cover_url, "")
                uiBinding.poster.scaleType = ImageView.ScaleType.FIT_CENTER
                uiBinding.poster.setImageResource(bundledThumb)
            }
            else -> {
                uiBinding.poster.scaleType = ImageView.ScaleType.CENTER_CROP
                bindLessonThumbnail(uiBinding.poster, lesson, position, currentLessonPath, 960)
            }
        }
    }

    fun setControlsVisible(visible: Boolean) {
        uiBinding.poster.isVisible = visible
        uiBinding.thumbnail.isVisible = visible
    }

    /**
     * Switches between a landscape, bar-less player filling the screen and the portrait layout.
     * Leaving fullscreen sets the height to 0 and then calls scheduleLayoutRefresh, which restores
     * the 16:9 height after layout.
     */
    fun setFullscreen(enabled: Boolean) {
        fullscreen = enabled
        requestedOrientation = if (enabled) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        uiBinding.controls.visibility = if (enabled) View.GONE else View.VISIBLE
        // The lesson list returns only if there are lessons to show.
        uiBinding.trackList.isVisible = !enabled && courses.isNotEmpty()
        uiBinding.container.layoutParams = uiBinding.container.layoutParams.apply {
            height = if (enabled) ViewGroup.LayoutParams.MATCH_PARENT else 0
        }
        uiBinding.container.requestLayout()
        if (!enabled) scheduleLayoutRefresh()
        val insetsController = WindowInsetsControllerCompat(window, uiBinding.leftPanel)
        if (enabled) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            insetsController.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Posting waits for a measured width; for example, a width of 1080 gives 1080 * 9 / 16 = 607
     * after integer division. The fullscreen check runs when the post executes, so a switch in
     * between is respected.
     */
    fun scheduleLayoutRefresh() {
        uiBinding.container.post {
            // Sizes the inline player to 16:9 of its width once it has been laid out.
            if (fullscreen) return@post
            val width = uiBinding.container.width
            uiBinding.container.layoutParams = uiBinding.container.layoutParams.apply {
                height = width * 9 / 16
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!fullscreen) scheduleLayoutRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback only when the controller is not already marked paused.
        playerHolder?.takeIf { !it.paused }?.let { it.player.playWhenReady = false }
    }

    override fun onDestroy() {
        // Marks the controller paused, drops every pending handler message, releases the player,
        // then clears the field so later playerHolder?. calls do nothing.
        playerHolder?.apply {
            paused = true
            handler.removeCallbacksAndMessages(null)
            player.release()
        }
        playerHolder = null
        super.onDestroy()
    }

    companion object {
        /** Marker read by the Java listeners of this screen; it carries no state. */
        const val NONE = 0
    }
}

/** The lesson poster over the inline player (R.id.poster); the binding holds it as closeButton. */
private val PlayerLayoutViews.poster: ImageView
    get() = closeButton

/** The view-count label under the lesson title (R.id.views). */
private val PlayerLayoutViews.views: TextView
    get() = caption
