/*
 * Click handler for a course detail screen: mode 0 forwards to the back-press dispatcher, and any
 * other mode replays the currently selected lesson.
 */
package app.player;

import android.view.View;

import com.obnotia.mobile.course.CourseDetailActivity;

public final class DetailClickListener implements View.OnClickListener {
    public final int mode;
    public final CourseDetailActivity activity;

    public DetailClickListener(CourseDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CourseDetailActivity host = this.activity;
        switch (mode) {
            case 0:
                int none = CourseDetailActivity.NONE;
                // Going through the dispatcher lets registered back callbacks run before the
                // default handling.
                host.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                final int idx = CourseDetailActivity.NONE;
                // A negative index means nothing is selected
                final Integer index = (host.selectedIndex >= 0) ? Integer.valueOf(host.selectedIndex) : null;
                // With no selection, e.g. -1 after a category change in ActionClickListener, the
                // click does nothing.
                if (index != null) {
                    host.playLesson(index);
                }
        }
    }
}
