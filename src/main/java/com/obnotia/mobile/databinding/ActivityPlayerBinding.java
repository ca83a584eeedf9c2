/*
 * Holds typed references to the activity_player layout: a FrameLayout root with a media3
 * PlayerView, a back button and a loading panel. bind checks four ids in order, including
 * loading_text, and throws naming the first one absent. It keeps three of the found views, plus
 * the root, as fields. There is no inflate, so callers pass a view already inflated from this
 * layout.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/** View binding for R.layout.activity_player: the player, the back button and the buffering card. */
public final class ActivityPlayerBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView backButton;

    /**
     * The panel found under R.id.loading. No field holds loading_text, so that text view is
     * reached only by looking it up inside this panel.
     */
    @NonNull
    public final LinearLayout loading;

    @NonNull
    public final PlayerView playerView;

    public ActivityPlayerBinding(@NonNull FrameLayout root, @NonNull ImageView backButton, @NonNull LinearLayout loading,
            @NonNull PlayerView playerView) {
        this.root = root;
        this.backButton = backButton;
        this.loading = loading;
        this.playerView = playerView;
    }

    @NonNull
    public static ActivityPlayerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.loading;
            LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            // Required for bind to succeed, yet the found TextView is not stored in the binding.
            id = R.id.loading_text;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }
            id = R.id.player;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new ActivityPlayerBinding((FrameLayout) rootView, backButton, loading, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
