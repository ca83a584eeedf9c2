package text.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Shows the text through the wrapped transformation, then with EmojiCompat's emoji spans once its
 * metadata has loaded. Stands for androidx.emoji2's EmojiTransformationMethod (package-private
 * there); original is the wrapped method, possibly null.
 */
public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod original;

    public EmojiTransformationMethod(TransformationMethod transformationMethod) {
        this.original = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        CharSequence text = this.original != null ? this.original.getTransformation(source, view) : source;
        // Load state 1 is LOAD_STATE_SUCCEEDED; before that the text is shown as it is.
        if (text != null && EmojiCompat.isConfigured() && EmojiCompat.get().getLoadState() == 1) {
            return EmojiCompat.get().process(text);
        }
        return text;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (this.original != null) {
            this.original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
