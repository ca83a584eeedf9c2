/*
 * Maps each ConsoleMessage.MessageLevel ordinal to a small code: 1 for ERROR, 2 for WARNING and 0
 * for every other level. Each NoSuchFieldError catch lets the table still build if a level is
 * absent at runtime.
 */
package app.editor.callbacks;

import android.webkit.ConsoleMessage;

public abstract class MessageLevelMap {
    public static final int[] $SwitchMap$android$webkit$ConsoleMessage$MessageLevel;

    static {
        int[] iArr = new int[ConsoleMessage.MessageLevel.values().length];
        try {
            iArr[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$android$webkit$ConsoleMessage$MessageLevel = iArr;
    }
}
