/*
 * Carries an activity and an orientation choice to the UI thread, where run applies the choice as
 * the activity's requested orientation.
 */
package com.obnotia.mobile.editor;

import android.app.Activity;

/**
 * Posted to the UI thread when a page asks for an orientation. Kind 2 is the block editor's
 * KidsNative.setPortrait: portrait when asked, landscape otherwise.
 */
public final class OrientationTask implements Runnable {
    public final int kind;
    public final Activity activity;
    /**
     * true asks for portrait; false always means landscape, never an unspecified orientation.
     */
    public final boolean portrait;

    public OrientationTask(int kind, Activity activity, boolean portrait) {
        this.kind = kind;
        this.activity = activity;
        this.portrait = portrait;
    }

    @Override
    public final void run() {
        // 1 is SCREEN_ORIENTATION_PORTRAIT and 0 is SCREEN_ORIENTATION_LANDSCAPE.
        activity.setRequestedOrientation(portrait ? 1 : 0);
    }
}
