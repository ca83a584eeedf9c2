/*
 * An immutable value for one row of the project list, built by ProjectDao.queryProjects from a
 * project's id, display name, modification time text and thumbnail file name. Two entries are
 * equal when all four fields are equal, and hashCode follows the same rule.
 */
package app.image;

import runtime.KotlinIntrinsics;
import runtime.DataClassSupport;

/** 作品列表中的一项。 */
public final class ProjectEntry {

    public final String id;
    public final String name;
    public final String mtime;
    /**
     * thumbFile is null when the thumbnail JSON is missing, cannot be parsed or has no md5. As
     * queryProjects builds them, id, name and mtime are never null.
     */
    public final String thumbFile;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProjectEntry)) {
            return false;
        }
        ProjectEntry projectEntry = (ProjectEntry) other;
        return KotlinIntrinsics.areEqual(this.id, projectEntry.id) && KotlinIntrinsics.areEqual(this.name, projectEntry.name) && KotlinIntrinsics.areEqual(this.mtime, projectEntry.mtime) && KotlinIntrinsics.areEqual(this.thumbFile, projectEntry.thumbFile);
    }

    @Override
    public final int hashCode() {
        // id is hashed without a null check, so it must be non-null. thumbFile is the one field
        // that may be null and then adds 0.
        int iD = DataClassSupport.hashStep(DataClassSupport.hashStep(this.id.hashCode() * 31, 31, this.name), 31, this.mtime);
        String str = this.thumbFile;
        return iD + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("JrProject(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", mtime=");
        sb.append(this.mtime);
        sb.append(", thumbFile=");
        return DataClassSupport.appendClosing(sb, this.thumbFile, ")");
    }

    public ProjectEntry(String id, String name, String mtime, String thumbFile) {
        this.id = id;
        this.name = name;
        this.mtime = mtime;
        this.thumbFile = thumbFile;
    }
}
