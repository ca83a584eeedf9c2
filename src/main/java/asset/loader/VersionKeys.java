/*
 * Static byte arrays only, one per SDK level in the field name; the private constructor keeps the
 * class from being instantiated.
 */
package asset.loader;

/**
 * Version keys of the ART profile format, by the SDK level that reads them: three ASCII digits and
 * a zero byte. The same values as androidx.profileinstaller's ProfileVersion (package-private
 * there).
 */
public final class VersionKeys {
    /**
     * Every key has the same length: four bytes.
     */
    public static final byte[] forSdk24 = {'0', '0', '1', 0};
    public static final byte[] forSdk26 = {'0', '0', '5', 0};
    public static final byte[] forSdk27 = {'0', '0', '9', 0};
    public static final byte[] forSdk28 = {'0', '1', '0', 0};
    public static final byte[] forSdk31 = {'0', '1', '5', 0};

    private VersionKeys() {
    }
}
