/*
 * Holds typed references to the assets_main layout: a LinearLayout root with a FrameLayout page
 * container and a bottom bar of four LinearLayout tabs. bind checks six child ids in a fixed order
 * and throws naming the first one missing. So a layout that has the bar but lacks tab_mine fails
 * outright rather than yielding a partial binding. The root is cast and stored beside the
 * children; there is no inflate, so callers supply an inflated view.
 */
package com.obnotia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;

/** View binding for R.layout.assets_main (the main screen): page container, bottom bar and its four tabs. */
public final class AssetsMainBinding {
    /**
     * From R.id.container; the only FrameLayout among the fields.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout bottomBar;

    /**
     * bind finds each tab by id anywhere under the root and does not check that it sits inside
     * bottomBar.
     */
    @NonNull
    public final LinearLayout tabCourse;

    @NonNull
    public final LinearLayout tabCreate;

    @NonNull
    public final LinearLayout tabHome;

    @NonNull
    public final LinearLayout tabMine;

    /**
     * Parameters put the container before the root, unlike bind's lookup order, so a new view must
     * be added consistently in both places.
     */
    public AssetsMainBinding(@NonNull FrameLayout container, @NonNull LinearLayout root,
            @NonNull LinearLayout bottomBar, @NonNull LinearLayout tabCourse, @NonNull LinearLayout tabCreate,
            @NonNull LinearLayout tabHome, @NonNull LinearLayout tabMine) {
        this.container = container;
        this.root = root;
        this.bottomBar = bottomBar;
        this.tabCourse = tabCourse;
        this.tabCreate = tabCreate;
        this.tabHome = tabHome;
        this.tabMine = tabMine;
    }

    @NonNull
    public static AssetsMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            id = R.id.tab_course;
            LinearLayout tabCourse = ViewBindings.findChildViewById(rootView, id);
            if (tabCourse == null) {
                break missingId;
            }
            id = R.id.tab_create;
            LinearLayout tabCreate = ViewBindings.findChildViewById(rootView, id);
            if (tabCreate == null) {
                break missingId;
            }
            id = R.id.tab_home;
            LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
            if (tabHome == null) {
                break missingId;
            }
            id = R.id.tab_mine;
            LinearLayout tabMine = ViewBindings.findChildViewById(rootView, id);
            if (tabMine == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new AssetsMainBinding(container, (LinearLayout) rootView, bottomBar, tabCourse, tabCreate,
                    tabHome, tabMine);
        }
        // For example, with tab_create absent the message ends in id/tab_create and tab_home is
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
