/*
 * Switches MainActivity's tab when a bottom tab is clicked, using the index fixed at construction.
 * Indexes 0, 1 and 2 select the tab with the same number, and any other value selects tab 3. The
 * activity is null-checked on each click, so a null activity throws at click time rather than at
 * construction.
 */
package app.ui;

import android.view.View;

import com.obnotia.mobile.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

// 底部标签点击：按 index 切换 MainActivity 的页面。
public final class MainTabClickListener implements View.OnClickListener {

    public final int index;

    public final MainActivity activity;

    public MainTabClickListener(MainActivity mainActivity, int i2) {
        this.index = i2;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // Out-of-range indexes are not rejected: for example, index 7 or -1 falls to the default
        // case and selects tab 3.
        switch (this.index) {
            case 0:
                String[] strArr = MainActivity.TABS;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.selectTab(0);
                break;
            case 1:
                String[] strArr2 = MainActivity.TABS;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.selectTab(1);
                break;
            case 2:
                String[] strArr3 = MainActivity.TABS;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.selectTab(2);
                break;
            default:
                String[] strArr4 = MainActivity.TABS;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.selectTab(3);
                break;
        }
    }
}
