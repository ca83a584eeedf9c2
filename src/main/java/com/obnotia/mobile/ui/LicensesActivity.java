/*
 * Lists open-source licences in a RecyclerView built in code, with a fixed title and dp-based
 * padding. clipToPadding is false, so items can scroll through the padding area. The licences are
 * filled in by a coroutine launched on the activity's lifecycle scope, which is cancelled when the
 * activity is destroyed.
 */
package com.obnotia.mobile.ui;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.LicensesLoaderKt;
import app.ui.DocumentPickerActivity;

public final class LicensesActivity extends DocumentPickerActivity {
    // Read only by the leftover "int flagValue = LicensesActivity.DEFAULT_INT;" line in LicenseLoader.
    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setTitle((CharSequence)"开源许可");
        RecyclerView list = new RecyclerView(this, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setPadding(this.dpToPx(16), this.dpToPx(8), this.dpToPx(16), this.dpToPx(24));
        list.setClipToPadding(false);
        this.setContentView(list, new ViewGroup.LayoutParams(-1, -1));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> LicensesLoaderKt.loadLicenses(list, this, cont));
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating; for example, 16dp
     * at density 2.75 gives 44.
     */
    public final int dpToPx(int dp) {
        return (int)((float)dp * this.getResources().getDisplayMetrics().density);
    }
}
