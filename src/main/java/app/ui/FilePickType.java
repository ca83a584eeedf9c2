/*
 * Enumerates five file picker purposes. Each one bundles a key string with title, hint and icon
 * resource ids. The enum also holds two shared lists of lowercase file extensions, each written
 * with its leading dot.
 */
package app.ui;

import com.obnotia.mobile.R;

import java.util.List;
import kotlin.collections.CollectionsKt;

public enum FilePickType {
    /**
     * Each key is the constant's name in lower case. PICK_IMAGE and PICK_FEEDBACK share the image
     * icon, while PICK_FILE and SAVE_FILE share the document icon.
     */
    PICK_FILE("pick_file", R.string.picker_pick_file_title, R.string.picker_pick_file_hint, R.drawable.ic_document),
    PICK_AUDIO("pick_audio", R.string.picker_pick_audio_title, R.string.picker_pick_audio_hint, R.drawable.ic_audio),
    PICK_IMAGE("pick_image", R.string.picker_pick_image_title, R.string.picker_pick_image_hint, R.drawable.ic_image),
    PICK_FEEDBACK("pick_feedback", R.string.picker_pick_feedback_title, R.string.picker_pick_feedback_hint, R.drawable.ic_image),
    SAVE_FILE("save_file", R.string.picker_save_title, R.string.picker_save_hint, R.drawable.ic_document);

    public final String key;
    public final int titleRes;
    public final int hintRes;
    public final int iconRes;

    FilePickType(String key, int titleRes, int hintRes, int iconRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.hintRes = hintRes;
        this.iconRes = iconRes;
    }

    // 音频扩展名
    public static final List<String> audioExtensions = CollectionsKt.listOf(new String[]{".wav", ".mp3", ".ogg", ".m4a", ".aac"});

    // 图片扩展名
    public static final List<String> imageExtensions = CollectionsKt.listOf(new String[]{".png", ".jpg", ".jpeg", ".svg", ".gif", ".bmp", ".webp"});

}
