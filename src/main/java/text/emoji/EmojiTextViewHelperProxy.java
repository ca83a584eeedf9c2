/*
 * Guards an EmojiTextViewHelper so it touches the view only once EmojiCompat is configured. Before
 * that, calls leave the view and its filters unchanged.
 */
package text.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiTextViewHelperProxy extends HelperInternal {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewHelperProxy(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final void setAllCaps(boolean z) {
        boolean z2;
        if (EmojiCompat.isConfigured()) {
            z2 = true;
        } else {
            z2 = false;
        }
        if (z2) {
            // An all-caps change is dropped when EmojiCompat is not configured.
            this.helper.setAllCaps(z);
        }
    }

    @Override
    public final void setEnabled(boolean z) {
        boolean z2;
        if (EmojiCompat.isConfigured()) {
            z2 = true;
        } else {
            z2 = false;
        }
        if (z2) {
            this.helper.setEnabled(z);
        } else {
            // Only the flag is stored, so later helper calls made once EmojiCompat is configured
            // act on the requested state.
            this.helper.enabled = z;
        }
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        boolean z;
        if (EmojiCompat.isConfigured()) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            return this.helper.getFilters(inputFilterArr);
        }
        // When EmojiCompat is not configured, the filters pass through untouched.
        return inputFilterArr;
    }
}
