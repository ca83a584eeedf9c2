/*
 * One listener class for several screens. The constructor stores an integer kind and an untyped
 * target, and onClick casts the target to the type the kind implies.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obnotia.mobile.ui.RecentActivity;

/**
 * Click listener shared by several screens; kind decides what target is and what a click does.
 * 10: a home course card, which runs the card's action. 11: the home study calendar, which opens
 * the recent lessons. Every other kind leaves its screen: 7 and 8 the "back" button on the error
 * panel of PyIdeActivity and ScratchJrActivity, 9, 13 and 15 the back button of AssetsActivity,
 * GuideActivity and WorksActivity.
 */
public final class ClickAdapter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target's type must match the kind; e.g. kind 11 with an Activity target throws
        // ClassCastException on the click.
        switch (kind) {
            case 10:
                ((CourseCard) target).action.invoke();
                return;
            case 11: {
                Fragment fragment = (Fragment) target;
                fragment.startActivity(new Intent(fragment.requireContext(), RecentActivity.class));
                return;
            }
            // Every kind other than 10 and 11 lands here, so the target must then be an Activity.
            default:
                ((Activity) target).finish();
                return;
        }
    }
}
