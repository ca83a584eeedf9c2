package app.storage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * View binding for R.layout.item_works_empty, the single line the works grid shows while it has no works.
 * The layout is one TextView, so the root and textView are the same view. The int is the merged-class
 * id the adapter passes; it is not needed here.
 */
public final class FileStore {
    @NonNull
    public final TextView root;

    @NonNull
    public final TextView textView;

    public FileStore(@NonNull TextView root, int kind, @NonNull TextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @NonNull
    public static FileStore bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) rootView;
        return new FileStore(textView, 18, textView);
    }
}
