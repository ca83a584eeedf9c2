/*
 * Routes the program list's button clicks to one action each, chosen by the index fixed at
 * construction. Indexes 0 to 3 leave the list: one opens the editor through the hosting
 * MainActivity, one calls ProjectUtils.openScratchJr, and two call ProjectHelpersKt.openPyIde with
 * the language tags "py" and "cpp". Indexes 4 to 6 and every other value set the fragment's mode
 * field to one CodeViewMode and then call renderList on the same fragment.
 */
package app.ui;

import android.view.View;

import com.obnotia.mobile.pyide.PyIdeActivity;
import com.obnotia.mobile.scratchjr.ScratchJrActivity;
import com.obnotia.mobile.ui.MainActivity;

import app.payment.ProjectHelpersKt;
import app.util.ProjectUtils;
import kotlin.jvm.internal.Intrinsics;

/** Handles the program list's buttons; actionIndex selects the action. */
public final class MenuClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final ProgramListFragment nonce;

    /**
     * One listener instance serves one button, so each button of the list is given its own
     * actionIndex.
     */
    public MenuClickListener(ProgramListFragment nonce, int actionIndex) {
        this.actionIndex = actionIndex;
        this.nonce = nonce;
    }

    @Override
    public final void onClick(View v) {
        int i = this.actionIndex;
        ProgramListFragment nonce = this.nonce;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(nonce, "this$0");
                ((MainActivity) nonce.requireActivity()).openEditor();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(nonce, "this$0");
                int defaultValue = ScratchJrActivity.zero;
                // A null second argument is passed to openScratchJr.
                ProjectUtils.openScratchJr(nonce.requireContext(), null);
                break;
            case 2:
                Intrinsics.checkNotNullParameter(nonce, "this$0");
                defaultValue = PyIdeActivity.defaultValue;
                ProjectHelpersKt.openPyIde(nonce.requireContext(), "py");
                break;
            case 3:
                Intrinsics.checkNotNullParameter(nonce, "this$0");
                defaultValue = PyIdeActivity.defaultValue;
                // Same helper as index 2, differing only in the "cpp" tag.
                ProjectHelpersKt.openPyIde(nonce.requireContext(), "cpp");
                return;
            case 4:
                Intrinsics.checkNotNullParameter(nonce, "this$0");
                // Indexes 4, 5 and 6 map to BLOCK, JUNIOR and CODE in enum order.
                nonce.mode = CodeViewMode.BLOCK;
                nonce.renderList();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(nonce, "this$0");
                nonce.mode = CodeViewMode.JUNIOR;
                nonce.renderList();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(nonce, "this$0");
                nonce.mode = CodeViewMode.CODE;
                nonce.renderList();
                return;
            default:
                Intrinsics.checkNotNullParameter(nonce, "this$0");
                // Any index not matched above, including negative ones or 8 and up, falls here and
                // selects CPP.
                nonce.mode = CodeViewMode.CPP;
                nonce.renderList();
                return;
        }
    }
}
