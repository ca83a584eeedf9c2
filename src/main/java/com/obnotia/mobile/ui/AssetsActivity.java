/*
 * Shows a list of asset packs with an empty-state message and a download progress panel, inside an
 * edge-to-edge screen. onCreate builds the binding by looking up each required view and throwing
 * if one is missing. It then renders the still-empty list and launches the asset-list loader in
 * the lifecycle scope, but only when the stored consent version is at least 1. renderItems
 * rebuilds every row from items on each call and reads emptyMessageId, so a change to either must
 * be followed by a call to it. showProgress only reveals and updates the progress panel; no code
 * here hides it again.
 */
package com.obnotia.mobile.ui;

import com.obnotia.mobile.databinding.IncludeDownloadProgressBinding;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.core.view.ViewCompat;

import app.ui.ClickAdapter;
import app.adapter.InsetsAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.codecourse.CourseClickListener;
import app.payment.PayUtils;
import app.ui.AssetListLoaderKt;
import app.ui.DocumentPickerActivity;
import app.ui.GradientTextDrawable;
import app.ui.Pack;
import app.ui.PackParser;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import androidx.core.view.WindowCompat;

import java.util.Iterator;
import java.util.List;

import com.obnotia.mobile.databinding.ActivityAssetsBinding;

public final class AssetsActivity extends DocumentPickerActivity {
    public static final PackParser packParser = new PackParser();

    public ActivityAssetsBinding binding;
    /**
     * Starts empty so the first renderItems in onCreate shows the empty message; every element
     * must be a Pack, because renderItems casts each one.
     */
    public List items = EmptyList.INSTANCE;
    /**
     * String resource shown by renderItems when items is empty; onCreate replaces it with another
     * message when consent is missing.
     */
    public int emptyMessageId = 2131820603;
    public String pendingText;

    /**
     * Clears the container and rebuilds it from items. The values 0 and 8 are View.VISIBLE and
     * View.GONE: an empty list shows only the message, while a non-empty one shows the hint and
     * the rows and hides the message.
     */
    public final void renderItems() {
        ((LinearLayout) this.binding.listContainer).removeAllViews();
        boolean empty = this.items.isEmpty();
        int containerVisibility = 8;
        int messageVisibility;
        if (empty) {
            messageVisibility = 0;
        } else {
            messageVisibility = 8;
        }
        ((TextView) this.binding.emptyMessage).setVisibility(messageVisibility);
        int hintVisibility = 0;
        if (empty) {
            hintVisibility = 8;
        }
        ((TextView) this.binding.listHint).setVisibility(hintVisibility);
        if (!empty) {
            containerVisibility = 0;
        }
        ((LinearLayout) this.binding.listContainer).setVisibility(containerVisibility);
        // Returning here leaves the container cleared and hidden, so rows from an earlier call
        // never remain on screen.
        if (empty) {
            ((TextView) this.binding.emptyMessage).setText(this.emptyMessageId);
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from((Context) this);
        Iterator items         = this.items.iterator();
        int              index         = 0;

        while (true) {
            if (!items.hasNext()) {
                return;
            }
            final Object element    = items.next();
            int          index2     = index + 1;
            // index can only be negative after the count wraps past Integer.MAX_VALUE, and in that
            // case the Kotlin helper throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Inflated with the container as parent so it gets matching layout params, but with
            // attachToRoot false, and then added explicitly so the row is attached exactly once.
            final View    inflate = inflater.inflate(2131558482, (ViewGroup)this.binding.listContainer, false);
            ((LinearLayout) this.binding.listContainer).addView(inflate);

            final Pack pack = (Pack) element;

            // Each required child is looked up in the row, and a missing one throws a
            // NullPointerException naming its resource, so a layout mismatch fails on the first
            // render.
            final TextView textView = (TextView) PayUtils.findViewByIdInTree(2131362013, inflate);
            if (textView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(2131362013)));
            }
            TextView textView2 = (TextView) PayUtils.findViewByIdInTree(2131362281, inflate);
            if (textView2 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(2131362281)));
            }
            ImageView imageView = (ImageView) PayUtils.findViewByIdInTree(2131362517, inflate);
            if (imageView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(2131362517)));
            }
            LinearLayout linearLayout = (LinearLayout) inflate;
            textView2.setText(pack.name);
            String string = getString(2131820605);
            // The drawable gets the row's zero-based position (0 for the first pack, 1 for the
            // second) together with the same string for every row.
            imageView.setImageDrawable(new GradientTextDrawable(index, string));
            // The listener is set on the first looked-up text view rather than on the whole row,
            // and it carries this row's pack.
            textView.setOnClickListener(new CourseClickListener(this, 2, pack));
            index = index2;
        }
    }


    /**
     * A null n gives an indeterminate bar with one label, and a negative n gives an indeterminate
     * bar with another. An n of 0 or more sets the bar to n and formats n into the percentage
     * label, so 42 sets the bar to 42 and formats 42 into the label.
     */
    public final void showProgress(final Integer n, final String text) {
        this.binding.downloadProgress.container.setVisibility(View.VISIBLE);
        this.binding.downloadProgress.messageText.setText(text);
        this.binding.downloadProgress.progressBar.setIndeterminate(n == null || n < 0);
        if (n != null && n >= 0) {
            this.binding.downloadProgress.progressBar.setProgress(n);
        }
        this.binding.downloadProgress.percentText.setText(n == null ? getString(2131821108) : ((n < 0) ? this.getString(2131820599) : this.getString(2131820598, n)));
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        final View v = this.getLayoutInflater().inflate(2131558428, null, false);

        final ImageView imageView = (ImageView) PayUtils.findViewByIdInTree(2131361891, v);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131361891)));
        }
        TextView textView = (TextView) PayUtils.findViewByIdInTree(2131362032, v);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362032)));
        }
        LinearLayout linearLayout = (LinearLayout) PayUtils.findViewByIdInTree(2131362136, v);
        if (linearLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362136)));
        }
        TextView textView2 = (TextView) PayUtils.findViewByIdInTree(2131362148, v);
        if (textView2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362148)));
        }
        View viewByIdInTree = PayUtils.findViewByIdInTree(2131362169, v);
        if (viewByIdInTree == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362169)));
        }
        IncludeDownloadProgressBinding downloadProgress = IncludeDownloadProgressBinding.bind(viewByIdInTree);
        LinearLayout linearLayout2 = (LinearLayout) PayUtils.findViewByIdInTree(2131362210, v);
        if (linearLayout2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(2131362210)));
        }
        // The binding constructor takes the views in this fixed order, with the inflated root cast
        // to FrameLayout as the last argument.
        this.binding = new ActivityAssetsBinding(imageView, textView, linearLayout, textView2, downloadProgress, linearLayout2, (FrameLayout) v);
        View contentView = (View) v;
        this.setContentView(contentView);

        final Window window = this.getWindow();
        // Turning off system-window fitting lets content draw under the system bars, so the insets
        // listener set on the root below is what has to keep content clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false);

        View v2 = (View) this.binding.root;
        final InsetsAdapter insetsListener = new InsetsAdapter(16, this);
        ViewCompat.setOnApplyWindowInsetsListener((View) v2, insetsListener);

        ((ImageView) this.binding.backButton).setOnClickListener(new ClickAdapter(9, this));



        // This first render runs before any loading, so the screen shows the default empty message
        // while items is still empty.
        this.renderItems();
        // Mode 0 is private; a missing key reads as 0, which counts as no consent.
        final SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences("kids_consent", 0);
        if (sharedPreferences.getInt("consentVersion", 0) >= 1) {
            // The coroutine runs in the activity's lifecycle scope, so it is cancelled when the
            // activity is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AssetListLoaderKt.loadAssetList(this, continuation));
        } else {
            // The message id has to change before renderItems runs again, because renderItems
            // reads it when the list is empty.
            this.emptyMessageId = 2131820651;
            this.renderItems();
        }
    }
}
