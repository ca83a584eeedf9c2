/*
 * Version-check result that carries a major version reported as old; it equals another OldVersion
 * with the same major but never an OkVersion with that number.
 */
package app.editor.callbacks;

public final class OldVersion extends VersionCheckResult {

    public final int major;

    public OldVersion(int i) {
        this.major = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OldVersion) && this.major == ((OldVersion) obj).major;
    }

    public final int hashCode() {
        return this.major;
    }

    public final String toString() {
        return "Old(major=" + this.major + ")";
    }
}
