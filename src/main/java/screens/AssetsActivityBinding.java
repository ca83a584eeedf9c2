package screens;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obnotia.mobile.R;
import widgets.EmptyStateBinding;

/**
 * View binding for R.layout.activity_assets (asset packs): title bar, hint, empty message, the list and
 * the download card.
 */
public final class AssetsActivityBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView emptyMessage;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TextView listHint;

    @NonNull
    public final EmptyStateBinding emptyState;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final FrameLayout root;

    public AssetsActivityBinding(@NonNull ImageView backButton, @NonNull TextView emptyMessage,
            @NonNull LinearLayout header, @NonNull TextView listHint, @NonNull EmptyStateBinding emptyState,
            @NonNull LinearLayout listContainer, @NonNull FrameLayout root) {
        this.backButton = backButton;
        this.emptyMessage = emptyMessage;
        this.header = header;
        this.listHint = listHint;
        this.emptyState = emptyState;
        this.listContainer = listContainer;
        this.root = root;
    }

    @NonNull
    public static AssetsActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.empty;
            TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyMessage == null) {
                break missingId;
            }
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.hint;
            TextView listHint = ViewBindings.findChildViewById(rootView, id);
            if (listHint == null) {
                break missingId;
            }
            id = R.id.progress_panel;
            View emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }
            id = R.id.list_container;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }
            return new AssetsActivityBinding(backButton, emptyMessage, header, listHint,
                    EmptyStateBinding.bind(emptyState), listContainer, (FrameLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
