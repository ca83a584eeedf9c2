package text.emoji;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Lets EmojiCompat turn emoji typed into the view into emoji spans. The work is done by
 * androidx.emoji2's own EmojiInputFilter for this view (package-private there), which the public
 * EmojiTextViewHelper hands out as the one filter it adds to an empty list.
 */
public final class EmojiInputFilter implements InputFilter {
    public final InputFilter filter;

    public EmojiInputFilter(TextView textView) {
        this.filter = new androidx.emoji2.viewsintegration.EmojiTextViewHelper(textView, true).getFilters(new InputFilter[0])[0];
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return this.filter.filter(source, start, end, dest, dstart, dend);
    }
}
