/*
 * Immutable record of one saved block project; the constructor fills seven final fields from four
 * arguments, so each alias field is fixed when the object is built.
 */
package app.project.save;

/**
 * One saved block project in files/myprojects/index.json: file id, display name, save time in epoch
 * milliseconds and size in bytes. title, mtime and size are the same name, time and size under
 * the names the editor and the works list read them by.
 */
public final class ChoiceItem {
    public final String id;
    public final String name;
    public final long savedAt;
    public final long bytes;
    public final String title;
    public final long mtime;
    public final long size;

    public ChoiceItem(String id, String name, long savedAt, long bytes) {
        this.id = id;
        this.name = name;
        this.savedAt = savedAt;
        this.bytes = bytes;
        // The alias fields are assigned from the same arguments and are final, so title, mtime and
        // size always equal name, savedAt and bytes.
        this.title = name;
        this.mtime = savedAt;
        this.size = bytes;
    }
}
