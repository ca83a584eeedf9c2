package text.emoji;

import table.FlatTable;

import emoji.EmojiCompat;
import emoji.EmojiMetadataHelper;

import edit.EmojiEditHelper;

import metadata.MetadataTable;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import java.nio.ByteBuffer;

/**
 * Gives the emoji edit helper the first chance at deletions before they reach the wrapped
 * connection.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EmojiEditHelper helper;
    public final TextView view;

    public EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo) {
        // With mutable set to false, setTarget cannot replace the wrapped connection later.
        super(inputConnection, false);
        EmojiEditHelper emojiEditHelper = new EmojiEditHelper(11);
        this.view = textView;
        this.helper = emojiEditHelper;
        if (EmojiCompat.sInstance != null) {
            EmojiCompat compat = EmojiCompat.get();
            // Metadata is published only when the instance exists, its load state is 1 and the
            // editor supplied EditorInfo.
            if (compat.getLoadState() == 1 && editorInfo != null) {
                // Extras may arrive null and must exist before values are put into them.
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                EmojiMetadataHelper emojiMetadataHelper = compat.mHelper;
                emojiMetadataHelper.getClass();
                BaseBundle baseBundle = editorInfo.extras;
                FlatTable table = (MetadataTable) emojiMetadataHelper.metadataRepo.metadataList;
                // An offset of 0 means the field is absent, so version 0 is reported instead of
                // reading the buffer.
                int versionOffset = table.offset(4);
                baseBundle.putInt("android.support.text.emoji.emojiCompat_metadataVersion", versionOffset != 0 ? ((ByteBuffer) table.buffer).getInt(versionOffset + table.position) : 0);
                BaseBundle baseBundle2 = editorInfo.extras;
                emojiMetadataHelper.config.getClass();
                baseBundle2.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int i, int i2) {
        EmojiEditHelper editHelper = this.helper;
        Editable editableText = this.view.getEditableText();
        editHelper.getClass();
        // The final flag is false here and true in the code-point variant. The wrapped connection
        // deletes only when the helper declines.
        if (EmojiEditHelper.handleDeleteSurroundingText(this, editableText, i, i2, false) || super.deleteSurroundingText(i, i2)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        EmojiEditHelper editHelper = this.helper;
        Editable editableText = this.view.getEditableText();
        editHelper.getClass();
        if (EmojiEditHelper.handleDeleteSurroundingText(this, editableText, i, i2, true) || super.deleteSurroundingTextInCodePoints(i, i2)) {
            return true;
        }
        return false;
    }
}
