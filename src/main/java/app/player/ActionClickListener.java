/*
 * Click handler shared by two screens and chosen by an integer kind. One branch switches the
 * course category on a detail screen. The other passes a consent fragment's context, a work's id
 * and a board string to ApiRepository.openWorks. The three Object fields hold whatever the chosen
 * branch casts them to.
 */
package app.player;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obnotia.mobile.course.CourseDetailActivity;
import com.obnotia.mobile.ui.WorksActivity;

import app.ui.ApiRepository;
import app.ui.CourseCategory;
import app.ui.Feed;
import app.ui.Work;
import app.ui.ConsentFragment;
import app.ui.views.PlayerLayoutViews;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind decides the casts, so the arguments must match it. Kind 0 takes CourseDetailActivity, Feed
 * and CourseCategory. Any other kind takes ConsentFragment, Work and a String.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object feed;
    public final Object item;
    public final Object owner;
    public final int kind;

    public ActionClickListener(Object owner, Object feed, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.feed = feed;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Object item = this.item;
        Object feed = this.feed;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                int none = CourseDetailActivity.NONE;
                CourseDetailActivity activity = (CourseDetailActivity) owner;
                Feed currentFeed = (Feed) feed;
                CourseCategory category = (CourseCategory) item;
                // Tapping the category already shown does nothing; Intrinsics.areEqual also treats
                // two null codes as equal.
                if (!Intrinsics.areEqual(category.code, activity.categoryCode)) {
                    activity.categoryCode = category.code;
                    // -1 clears the lesson selection, and DetailClickListener reads a negative
                    // index as nothing selected.
                    activity.selectedIndex = -1;
                    final VideoPlayerController playerHolder = activity.playerHolder;
                    // Playback is stopped only when a player exists and is not already paused,
                    // before the track list is rebuilt for the new category.
                    if (playerHolder != null && !playerHolder.paused) {
                        playerHolder.exoPlayer.setPlayWhenReady(false);
                    }
                    activity.setControlsVisible(true);
                    activity.populateTracks(currentFeed, activity.categoryCode);
                    PlayerLayoutViews ui = activity.uiBinding;
                    // Scrolls the rebuilt list back to the top, so the new category starts at its
                    // first track.
                    ui.trackList.scrollToPosition(0);
                }
                return;
            }
            default: {
                Fragment fragment = (ConsentFragment) owner;
                Work work = (Work) feed;
                String board = (String) item;
                // requireContext throws IllegalStateException if the fragment is not attached to a
                // context when the click arrives.
                ApiRepository.openWorks(fragment.requireContext(), work.id, board);
                return;
            }
        }
    }
}
