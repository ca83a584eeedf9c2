package text.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

/**
 * Gives EmojiCompat the first chance at deletions before they reach the wrapped
 * connection.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    public final TextView view;

    public EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo) {
        // With mutable set to false, setTarget cannot replace the wrapped connection later.
        super(inputConnection, false);
        this.view = textView;
        if (EmojiCompat.isConfigured()) {
            EmojiCompat compat = EmojiCompat.get();
            // Metadata is published only when the instance exists, its load state is 1 and the
            // editor supplied EditorInfo.
            if (compat.getLoadState() == 1 && editorInfo != null) {
                // Extras may arrive null and must exist before values are put into them.
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                // Puts the version of the loaded emoji metadata (and a replace-all flag, written
                // again below) into the extras.
                compat.updateEditorInfo(editorInfo);
                BaseBundle baseBundle2 = editorInfo.extras;
                baseBundle2.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int i, int i2) {
        Editable editableText = this.view.getEditableText();
        // The final flag is false here and true in the code-point variant. The wrapped connection
        // deletes only when EmojiCompat declines.
        if (EmojiCompat.handleDeleteSurroundingText(this, editableText, i, i2, false) || super.deleteSurroundingText(i, i2)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        Editable editableText = this.view.getEditableText();
        if (EmojiCompat.handleDeleteSurroundingText(this, editableText, i, i2, true) || super.deleteSurroundingTextInCodePoints(i, i2)) {
            return true;
        }
        return false;
    }
}
