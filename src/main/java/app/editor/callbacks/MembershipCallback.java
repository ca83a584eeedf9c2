/*
 * Forwards membership status changes to the block editor page. The boolean is posted to the page
 * through EditorActivity.jsUpdateAccess.
 */
package app.editor.callbacks;

import com.obnotia.mobile.editor.EditorActivity;

import app.license.MemberStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Membership listener registered with LicenseManager. Kind 3 belongs to the block editor: every
 * status change is pushed to the page as its guard flag.
 */
public final class MembershipCallback extends Lambda implements Function1 {
    public final int kind;
    public final EditorActivity activity;

    public MembershipCallback(int kind, EditorActivity activity) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object status) {
        EditorActivity activity = this.activity;
        // The status is compared by identity, so null or any status other than MEMBER gives false.
        boolean member = status == MemberStatus.MEMBER;
        // Listeners are called from whichever thread fetched the status, so the page is updated on
        // the UI thread.
        activity.runOnUiThread(() -> activity.jsUpdateAccess(member));
        return Unit.INSTANCE;
    }
}
