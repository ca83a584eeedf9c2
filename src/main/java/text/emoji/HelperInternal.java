package text.emoji;

import android.text.InputFilter;

/**
 * What a TextView forwards to its emoji helper: the helper that does the work and the one that
 * skips it while EmojiCompat is not set up. Stands for androidx.emoji2's
 * EmojiTextViewHelper.HelperInternal, which is package-private there.
 */
public abstract class HelperInternal {
    public abstract void setAllCaps(boolean allCaps);

    public abstract void setEnabled(boolean enabled);

    public abstract InputFilter[] getFilters(InputFilter[] filters);
}
