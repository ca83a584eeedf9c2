/*
 * Holds typed references to the lesson screen's views, found once by bind on an inflated root.
 * bind looks up twelve required ids in a fixed order and either builds the binding from those
 * views plus the root or throws, naming the first id it could not find. Callers then read the
 * public final fields directly.
 */
package app.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/**
 * View binding for R.layout.activity_code_lesson: title bar with the stage, the lesson (title, text, code,
 * exercise) in a scroll view, and the previous / try / next bar.
 */
public final class LessonBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView codeText;

    @NonNull
    public final LinearLayout contentLayout;

    /** @id/header: the title bar. */
    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView nextButton;

    @NonNull
    public final TextView practiceText;

    @NonNull
    public final TextView prevButton;

    /**
     * Not looked up: this is the view passed to bind, which casts it, so the layout's top element
     * must be a LinearLayout.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView stageText;

    /** @id/try_ide: opens the lesson's code in the IDE. */
    @NonNull
    public final TextView actionButton;

    /**
     * Stores the views as given; only bind checks that none is missing, so a direct caller must
     * pass real views.
     */
    public LessonBinding(@NonNull ImageView backButton, @NonNull TextView bodyText, @NonNull TextView codeText,
            @NonNull LinearLayout contentLayout, @NonNull LinearLayout bottomLayout, @NonNull TextView titleText,
            @NonNull TextView nextButton, @NonNull TextView practiceText, @NonNull TextView prevButton,
            @NonNull LinearLayout root, @NonNull NestedScrollView scrollView, @NonNull TextView stageText,
            @NonNull TextView actionButton) {
        this.backButton = backButton;
        this.bodyText = bodyText;
        this.codeText = codeText;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.nextButton = nextButton;
        this.practiceText = practiceText;
        this.prevButton = prevButton;
        this.root = root;
        this.scrollView = scrollView;
        this.stageText = stageText;
        this.actionButton = actionButton;
    }

    /**
     * Every id is assigned before its lookup, so a break out of the labeled block leaves id naming
     * the absent view. Lookups stop at the first miss: with both lesson_code and next absent, only
     * lesson_code is reported.
     */
    @NonNull
    public static LessonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            // findChildViewById searches below rootView only, so the root's own id never satisfies
            // a lookup.
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.lesson_body;
            TextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }
            id = R.id.lesson_code;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }
            id = R.id.content;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.header;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }
            id = R.id.lesson_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.next;
            TextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            id = R.id.practice;
            TextView practiceText = ViewBindings.findChildViewById(rootView, id);
            if (practiceText == null) {
                break missingId;
            }
            id = R.id.prev;
            TextView prevButton = ViewBindings.findChildViewById(rootView, id);
            if (prevButton == null) {
                break missingId;
            }
            id = R.id.scroll;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.text;
            TextView stageText = ViewBindings.findChildViewById(rootView, id);
            if (stageText == null) {
                break missingId;
            }
            id = R.id.try_ide;
            TextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            // Reached only when all twelve lookups succeeded.
            return new LessonBinding(backButton, bodyText, codeText, contentLayout, bottomLayout, titleText,
                    nextButton, practiceText, prevButton, (LinearLayout) rootView, scrollView, stageText,
                    actionButton);
        }
        // getResourceName turns the id back into its full package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means a returned binding always has every field set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
