/*
 * Wraps another KeyListener so EmojiCompat gets the first try at delete key presses. Every other
 * callback, and any key press EmojiCompat declines, goes to the wrapped listener unchanged.
 */
package text.emoji;

import androidx.emoji2.text.EmojiCompat;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {
    /**
     * Receives every callback except a delete or forward-delete key-down that EmojiCompat handled.
     */
    public final KeyListener delegate;

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.delegate.clearMetaKeyState(view, editable, i);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        boolean handled;
        // 67 and 112 are the KeyEvent codes for delete and forward delete, and only these key
        // presses are offered to EmojiCompat.
        switch (i) {
            case 67:
                handled = EmojiCompat.handleOnKeyDown(editable, i, keyEvent);
                break;
            case 112:
                handled = EmojiCompat.handleOnKeyDown(editable, i, keyEvent);
                break;
            default:
                handled = false;
                break;
        }
        if (handled) {
            // When EmojiCompat handled the key, the delegate is skipped so text is not deleted
            // twice. Meta key state is still advanced as after any keypress.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        } else if (this.delegate.onKeyDown(view, editable, i, keyEvent)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, i, keyEvent);
    }

    /**
     * The delegate must not be null, since every method dereferences it.
     */
    public EmojiKeyListener(KeyListener keyListener) {
        this.delegate = keyListener;
    }
}
