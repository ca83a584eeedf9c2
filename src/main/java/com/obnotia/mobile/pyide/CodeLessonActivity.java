/*
 * Shows coding lessons one at a time, loaded by LessonParser for the language named in the intent,
 * with py as the default. onCreate inflates the layout, binds each required child into a
 * LessonBinding, and wires the back, previous, next and action buttons to LessonNavClickListener
 * instances. It then picks a starting index and calls showLesson, which writes the lesson's texts
 * into the views and shows or hides the arrows by position. The lessons and binding fields must be
 * set before showLesson runs, and the index survives recreation through onSaveInstanceState.
 */
package com.obnotia.mobile.pyide;

import androidx.core.view.ViewCompat;

import app.adapter.InsetsAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.codecourse.Lesson;
import app.codecourse.LessonNavClickListener;
import app.codecourse.LessonParser;
import app.payment.ViewLookup;
import app.ui.views.LessonBinding;
import runtime.KotlinIntrinsics;
import kotlin.ranges.RangesKt;
import app.ui.DocumentPickerActivity;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class CodeLessonActivity extends DocumentPickerActivity {
    /**
     * All lessons for the current language, filled once in onCreate; showLesson reads it and fails
     * if it is still null.
     */
    public List lessons;
    /**
     * Holds the inflated views; set once in onCreate before any other method reads it.
     */
    public LessonBinding binding;
    /**
     * Position of the lesson on screen, clamped into 0..last index by onCreate and written to the
     * saved-state bundle.
     */
    public int index;

    /**
     * Language code handed to LessonParser; replaced by the lang extra in onCreate.
     */
    public String language = "py";

    /** Marker the screen's callbacks read; the value is not used. */
    public static final int defaultValue = 0;

    /**
     * Shows lesson i and updates navigation. i must be a valid index into lessons, because no
     * bounds check is done here and List.get throws otherwise. With 5 lessons: i=0 hides prev and
     * shows next, i=4 shows prev and hides next, and i=2 shows both.
     */
    public final void showLesson(int i) {
        this.index = i;
        List list = this.lessons;
        LessonBinding lessonBinding = null;
        // A null list means onCreate has not loaded the lessons; the dereference below then
        // throws, so this must not be called before onCreate.
        if (list == null) {
            KotlinIntrinsics.throwUninitializedProperty("all");
            list = null;
        }
        Lesson lesson = (Lesson) list.get(i);
        LessonBinding lessonBinding2 = this.binding;
        if (lessonBinding2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding2 = null;
        }
        lessonBinding2.stageText.setText(lesson.stage);
        LessonBinding lessonBinding3 = this.binding;
        if (lessonBinding3 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding3 = null;
        }
        lessonBinding3.titleText.setText(lesson.title);
        LessonBinding lessonBinding4 = this.binding;
        if (lessonBinding4 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding4 = null;
        }
        lessonBinding4.bodyText.setText(lesson.body);
        LessonBinding lessonBinding5 = this.binding;
        if (lessonBinding5 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding5 = null;
        }
        lessonBinding5.codeText.setText(lesson.code);
        LessonBinding lessonBinding6 = this.binding;
        if (lessonBinding6 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding6 = null;
        }
        lessonBinding6.practiceText.setText(lesson.practice);
        LessonBinding lessonBinding7 = this.binding;
        if (lessonBinding7 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding7 = null;
        }
        int i2 = 0;
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps the button's space so the layout
        // does not shift on the first lesson.
        lessonBinding7.prevButton.setVisibility(i > 0 ? 0 : 4);
        LessonBinding lessonBinding8 = this.binding;
        if (lessonBinding8 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding8 = null;
        }
        List list2 = this.lessons;
        if (list2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("all");
            list2 = null;
        }
        // getLastIndex is size minus 1, so the last lesson hides next; with a single lesson both
        // arrows end up invisible.
        if (i >= CollectionsKt.getLastIndex(list2)) {
            i2 = 4;
        }
        lessonBinding8.nextButton.setVisibility(i2);
        LessonBinding lessonBinding9 = this.binding;
        if (lessonBinding9 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
        } else {
            lessonBinding = lessonBinding9;
        }
        // Resets the scroll to the top so a new lesson is not shown part-way down, where the
        // previous one was left.
        lessonBinding.scrollView.scrollTo(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is cast to LinearLayout below and becomes the
        // content view.
        View view = getLayoutInflater().inflate(2131558431, null, false);
        // Look up each child view in turn; the first one that is missing is reported.
        int missingId = 2131361891;
        LessonBinding lessonBindingInflate = null;
        // missingId is set to each view's id before that view is looked up, so when the nesting
        // stops at a null it holds the id that was not found.
        ImageView backButton = (ImageView) ViewLookup.findChildViewById(2131361891, view);
        if (backButton != null) {
            missingId = 2131361913;
            TextView bodyText = (TextView) ViewLookup.findChildViewById(2131361913, view);
            if (bodyText != null) {
                missingId = 2131361945;
                TextView codeText = (TextView) ViewLookup.findChildViewById(2131361945, view);
                if (codeText != null) {
                    missingId = 2131361952;
                    LinearLayout contentLayout = (LinearLayout) ViewLookup.findChildViewById(2131361952, view);
                    if (contentLayout != null) {
                        missingId = 2131362136;
                        LinearLayout bottomLayout = (LinearLayout) ViewLookup.findChildViewById(2131362136, view);
                        if (bottomLayout != null) {
                            missingId = 2131362181;
                            TextView titleText = (TextView) ViewLookup.findChildViewById(2131362181, view);
                            if (titleText != null) {
                                missingId = 2131362292;
                                TextView nextButton = (TextView) ViewLookup.findChildViewById(2131362292, view);
                                if (nextButton != null) {
                                    missingId = 2131362354;
                                    TextView practiceText = (TextView) ViewLookup.findChildViewById(2131362354, view);
                                    if (practiceText != null) {
                                        missingId = 2131362356;
                                        TextView prevButton = (TextView) ViewLookup.findChildViewById(2131362356, view);
                                        if (prevButton != null) {
                                            LinearLayout root = (LinearLayout) view;
                                            missingId = 2131362408;
                                            NestedScrollView scrollView = (NestedScrollView) ViewLookup.findChildViewById(2131362408, view);
                                            if (scrollView != null) {
                                                missingId = 2131362519;
                                                TextView stageText = (TextView) ViewLookup.findChildViewById(2131362519, view);
                                                if (stageText != null) {
                                                    missingId = 2131362538;
                                                    TextView actionButton = (TextView) ViewLookup.findChildViewById(2131362538, view);
                                                    if (actionButton != null) {
                                                        // Reached only when all twelve looked-up children
                                                        // are non-null.
                                                        lessonBindingInflate = new LessonBinding(backButton, bodyText, codeText,
                                                                contentLayout, bottomLayout, titleText, nextButton, practiceText,
                                                                prevButton, root, scrollView, stageText, actionButton);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (lessonBindingInflate == null) {
            // Turns the id into its resource name for the message, so a layout that lacks a child
            // fails here at startup and not later in showLesson.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = lessonBindingInflate;
        LessonBinding lessonBinding = null;
        setContentView(lessonBindingInflate.root);
        LessonBinding lessonBinding2 = this.binding;
        if (lessonBinding2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding2 = null;
        }
        InsetsAdapter insetsAdapter = new InsetsAdapter(15, this);
        ViewCompat.setOnApplyWindowInsetsListener(lessonBinding2.root, insetsAdapter);
        LessonBinding lessonBinding3 = this.binding;
        if (lessonBinding3 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding3 = null;
        }
        // Each button gets its own LessonNavClickListener; the instances differ only in the second
        // argument, 0 for back here and 1, 2, 3 for prev, next and action below.
        LessonNavClickListener lessonNavClickListener = new LessonNavClickListener(this, 0);
        lessonBinding3.backButton.setOnClickListener(lessonNavClickListener);
        String stringExtra = getIntent().getStringExtra("lang");
        if (stringExtra == null) {
            stringExtra = "py";
        }
        this.language = stringExtra;
        // Lessons must be loaded before the index is clamped, since the clamp uses the list's last
        // index.
        this.lessons = LessonParser.INSTANCE.loadLessons(this, stringExtra);
        // A saved bundle takes priority over the intent, so recreation returns to the lesson last
        // shown; the intent's index defaults to 0.
        int iZ = savedInstanceState != null ? savedInstanceState.getInt("index") : getIntent().getIntExtra("index", 0);
        List list = this.lessons;
        if (list == null) {
            KotlinIntrinsics.throwUninitializedProperty("all");
            list = null;
        }
        // Clamps into 0..size-1; with 5 lessons, 9 becomes 4 and -1 becomes 0. With an empty list
        // the range is 0..-1, and coerceIn throws IllegalArgumentException.
        this.index = RangesKt.coerceIn(iZ, 0, CollectionsKt.getLastIndex(list));
        LessonBinding lessonBinding4 = this.binding;
        if (lessonBinding4 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding4 = null;
        }
        LessonNavClickListener lessonNavClickListener2 = new LessonNavClickListener(this, 1);
        lessonBinding4.prevButton.setOnClickListener(lessonNavClickListener2);
        LessonBinding lessonBinding5 = this.binding;
        if (lessonBinding5 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
            lessonBinding5 = null;
        }
        LessonNavClickListener lessonNavClickListener3 = new LessonNavClickListener(this, 2);
        lessonBinding5.nextButton.setOnClickListener(lessonNavClickListener3);
        LessonBinding lessonBinding6 = this.binding;
        if (lessonBinding6 == null) {
            KotlinIntrinsics.throwUninitializedProperty("ui");
        } else {
            lessonBinding = lessonBinding6;
        }
        LessonNavClickListener lessonNavClickListener4 = new LessonNavClickListener(this, 3);
        lessonBinding.actionButton.setOnClickListener(lessonNavClickListener4);
        // Runs last, after every listener is set, and draws the clamped index.
        showLesson(this.index);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        KotlinIntrinsics.checkParameterNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Stores the current index so onCreate can restore it from savedInstanceState.
        outState.putInt("index", this.index);
    }
}
