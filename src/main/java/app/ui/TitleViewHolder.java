package app.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.g0_2;

/**
 * Holder whose item view is the TextView itself.
 */
public final class TitleViewHolder extends g0_2 {
    public final TextView textView;

    public TitleViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
