/*
 * An immutable record of one saved program. The constructor fills each of the four alias fields
 * from its counterpart, so in every instance key equals id, mtime equals savedAt, size equals
 * bytes and language equals lang.
 */
package app.codecourse;

/**
 * One saved Python or C++ program in files/pyworks/index.json: file key, display name, save time
 * in epoch milliseconds, size in bytes and language ("py" or "cpp"). key, mtime, size and language
 * are the same values under the names the IDE bridge and the works list read them by.
 */
public final class SavedProgram {
    public final String id;
    public final String name;
    public final long savedAt;
    public final long bytes;
    public final String lang;
    public final String key;
    public final long mtime;
    public final long size;
    public final String language;

    public SavedProgram(String id, String name, long savedAt, long bytes, String lang) {
        this.id = id;
        this.name = name;
        this.savedAt = savedAt;
        this.bytes = bytes;
        this.lang = lang;
        // The aliases are copied once at construction, and since every field is final they cannot
        // drift apart.
        this.key = id;
        this.mtime = savedAt;
        this.size = bytes;
        this.language = lang;
    }
}
