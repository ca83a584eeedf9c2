package text.emoji;

import emoji.EmojiCompat;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Forwards to the helper only while an EmojiCompat instance exists; otherwise the view is left
 * untouched.
 */
public final class EmojiTextViewHelperProxy extends android.support.v4.media.session.b_2 {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewHelperProxy(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final void E0(boolean z) {
        boolean z2;
        if (EmojiCompat.sInstance != null) {
            z2 = true;
        } else {
            z2 = false;
        }
        if (z2) {
            this.helper.E0(z);
        }
    }

    @Override
    public final void F0(boolean z) {
        boolean z2;
        if (EmojiCompat.sInstance != null) {
            z2 = true;
        } else {
            z2 = false;
        }
        if (z2) {
            this.helper.F0(z);
        } else {
            // Without an instance, only the flag is recorded, so it is already current once the
            // helper starts being used.
            this.helper.enabled = z;
        }
    }

    @Override
    public final InputFilter[] Z(InputFilter[] inputFilterArr) {
        boolean z;
        if (EmojiCompat.sInstance != null) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            return this.helper.Z(inputFilterArr);
        }
        // Filters pass through unchanged while no instance exists.
        return inputFilterArr;
    }
}
