/*
 * RecyclerView holder whose whole item view is one TextView, kept in textView for binding.
 */
package app.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TitleViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
