/*
 * Builds a review reward screen from an inflated layout and loads its content in a coroutine.
 * onCreate checks seven views in order and throws naming the first one missing. It keeps five of
 * them, the root, reward row, reward title, reward description and action row, in ui before
 * setting the root as content. onResume launches the loader on the lifecycle scope each time the
 * activity comes to the foreground, so the screen is refreshed on every return, not just at
 * creation.
 */
package com.obnotia.mobile.ui;

import com.obnotia.mobile.databinding.ActivityReviewRewardBinding;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;

import app.payment.PayUtils;

import app.ui.ReviewRewardLoaderKt;
import app.ui.DocumentPickerActivity;

public final class ReviewRewardActivity extends DocumentPickerActivity {
    // Read only by the leftover "int flag = ReviewRewardActivity.DEFAULT_INT;" line in SettingsMenuAction.
    public static final int DEFAULT_INT = 0;

    public boolean claimed;

    /**
     * Assigned in onCreate, which runs before the first onResume, so ui is set when the first
     * loader starts.
     */
    public ActivityReviewRewardBinding ui;

    public ReviewRewardActivity() {
        new ArrayList<>();
    }

    /**
     * A new loader coroutine starts on every resume. Each is tied to the lifecycle scope and is
     * cancelled when the activity is destroyed.
     */
    @Override
    public final void onResume() {
        super.onResume();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ReviewRewardLoaderKt.loadReviewReward(this, cont));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View cellView = this.getLayoutInflater().inflate(2131558442, (ViewGroup) null, false);
        int id = 2131361891;
        // The back view, header, title and subtitle are looked up only to check that they exist;
        // they are not stored in the binding.
        ImageView view = (ImageView) PayUtils.findViewByIdInTree(2131361891, cellView);
        if (view != null) {
            id = 2131362136;
            LinearLayout header = (LinearLayout) PayUtils.findViewByIdInTree(2131362136, cellView);
        if (header != null) {
                FrameLayout root = (FrameLayout) cellView;
                id = 2131362397;
                TextView titleText = (TextView) PayUtils.findViewByIdInTree(2131362397, cellView);
            if (titleText != null) {
                    id = 2131362398;
                    TextView subtitleText = (TextView) PayUtils.findViewByIdInTree(2131362398, cellView);
                if (subtitleText != null) {
                        id = 2131362399;
                        LinearLayout rewardRow = (LinearLayout) PayUtils.findViewByIdInTree(2131362399, cellView);
                    if (rewardRow != null) {
                            id = 2131362400;
                            TextView rewardTitle = (TextView) PayUtils.findViewByIdInTree(2131362400, cellView);
                        if (rewardTitle != null) {
                                id = 2131362401;
                                TextView rewardDesc = (TextView) PayUtils.findViewByIdInTree(2131362401, cellView);
                            if (rewardDesc != null) {
                                    id = 2131362402;
                                    LinearLayout actionRow = (LinearLayout) PayUtils.findViewByIdInTree(2131362402, cellView);
                                    if (actionRow != null) {
                                        // The binding keeps the root, the reward row, the reward
                                        // title and description, and the action row.
                                        ui = new ActivityReviewRewardBinding(root, rewardRow, rewardTitle, rewardDesc, actionRow);
                                        this.setContentView((View) root);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null; id names the view that was missing.
        String resourceName = cellView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
