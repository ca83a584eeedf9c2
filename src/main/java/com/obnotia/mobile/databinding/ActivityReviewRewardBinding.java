/*
 * Holds typed references to the activity_review_reward layout. bind requires eight ids: back,
 * header, review_title, review_desc, review_form, review_status, review_submit and review_actions.
 * It throws naming the first one absent. Only the form, status, submit and actions views are kept,
 * plus the FrameLayout root; the other four are checked for presence alone. There is no inflate,
 * so callers hand in a view already inflated from this layout.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/**
 * View binding for R.layout.activity_review_reward: the steps (form panel), the review status line, and
 * the submit button in its action panel.
 */
public final class ActivityReviewRewardBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final LinearLayout formPanel;

    @NonNull
    public final TextView statusText;

    /**
     * From review_submit; a TextView rather than a Button.
     */
    @NonNull
    public final TextView submitButton;

    @NonNull
    public final LinearLayout actionPanel;

    /**
     * The argument order (root, form, status, submit, actions) differs from the lookup order in
     * bind, so keep both aligned when adding a view.
     */
    public ActivityReviewRewardBinding(@NonNull FrameLayout root, @NonNull LinearLayout formPanel, @NonNull TextView statusText,
            @NonNull TextView submitButton, @NonNull LinearLayout actionPanel) {
        this.root = root;
        this.formPanel = formPanel;
        this.statusText = statusText;
        this.submitButton = submitButton;
        this.actionPanel = actionPanel;
    }

    @NonNull
    public static ActivityReviewRewardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The first four lookups only confirm the views exist; none of them is kept after bind
            // returns, yet a missing one still fails the bind.
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.review_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.review_desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }
            id = R.id.review_form;
            LinearLayout formPanel = ViewBindings.findChildViewById(rootView, id);
            if (formPanel == null) {
                break missingId;
            }
            id = R.id.review_status;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.review_submit;
            TextView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.review_actions;
            LinearLayout actionPanel = ViewBindings.findChildViewById(rootView, id);
            if (actionPanel == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new ActivityReviewRewardBinding((FrameLayout) rootView, formPanel, statusText, submitButton, actionPanel);
        }
        // For example, with review_status absent the message ends in id/review_status, even though
        // back, header, title, desc and form were all found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
