/*
 * Dialog click listener. The constructor stores an untyped host, a kind and an untyped argument,
 * and onClick casts both host and argument to the types the kind implies. A host and argument that
 * don't match the kind throw ClassCastException on the click.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.obnotia.mobile.ui.PaywallActivity;
import com.obnotia.mobile.ui.RecentActivity;
import com.obnotia.mobile.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import app.license.AgreementType;
import app.license.RecentItem;
import app.util.AccountStore;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button and list-item handler; kind selects how target and arg are read. 4 opens the
 * agreement at the tapped position, 5 deletes one recent item, and any other kind copies the user
 * code to the clipboard.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object arg;

    public DialogChoiceListener(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 4: {
                // The list was built from the same array, so which indexes it directly.
                PaywallActivity activity = (PaywallActivity) this.target;
                AgreementType[] types = (AgreementType[]) this.arg;
                // A button click passes a negative which, so this branch only works for list rows;
                // a negative index throws ArrayIndexOutOfBoundsException.
                activity.showAgreement(types[which]);
                return;
            }
            case 5: {
                RecentActivity activity = (RecentActivity) this.target;
                String recentId = (String) this.arg;
                // Every entry with this id is dropped, then the list is drawn again.
                List items = AccountStore.loadRecentItems(activity);
                // The kept items stay in their original order. An id that is not present leaves
                // the list as it was, but it is still saved and drawn again.
                ArrayList remaining = new ArrayList();
                for (Object item : items) {
                    if (!Intrinsics.areEqual(((RecentItem) item).recentId, recentId)) {
                        remaining.add(item);
                    }
                }
                // The save comes before renderList, so the list is stored before it is drawn.
                AccountStore.saveRecentList(activity, remaining);
                activity.renderList();
                return;
            }
            default: {
                SettingsActivity activity = (SettingsActivity) this.target;
                String code = (String) this.arg;
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds only the code; the first argument is only the clip's label.
                clipboard.setPrimaryClip(ClipData.newPlainText("用户编号", code));
                activity.toast("已复制编号");
                return;
            }
        }
    }
}
