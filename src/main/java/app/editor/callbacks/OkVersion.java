/*
 * Version-check result that carries an accepted major version; equality and hash depend only on
 * that number, so two results for the same major are equal.
 */
package app.editor.callbacks;

public final class OkVersion extends VersionCheckResult {

    public final int major;

    public OkVersion(int i) {
        this.major = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OkVersion) && this.major == ((OkVersion) obj).major;
    }

    public final int hashCode() {
        return this.major;
    }

    public final String toString() {
        return "Ok(major=" + this.major + ")";
    }
}
