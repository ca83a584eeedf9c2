package runtime;

/**
 * The steps R8 pulled out of the data classes' hashCode and toString, under the names the code calls them
 * by. A hash step adds the field's hash to the running hash and multiplies by the factor; a null field adds 0.
 */
public final class DataClassSupport {
    private DataClassSupport() {
    }

    public static int hashStep(int hash, int factor, Object field) {
        return (hash + (field == null ? 0 : field.hashCode())) * factor;
    }

    public static int combine(int hash, int factor, Object field) {
        return (hash + (field == null ? 0 : field.hashCode())) * factor;
    }

    public static int combineHash(int hash, int factor, Object field) {
        return (hash + (field == null ? 0 : field.hashCode())) * factor;
    }

    public static int add(int hash, int factor, Object field) {
        return (hash + (field == null ? 0 : field.hashCode())) * factor;
    }

    public static int mixHash(int hash, int factor, Object field) {
        return (hash + (field == null ? 0 : field.hashCode())) * factor;
    }

    public static int SerializeInitialMap(int hash, int factor, Object field) {
        return (hash + (field == null ? 0 : field.hashCode())) * factor;
    }

    /** Appends the last field and the closing text, and gives the finished string. */
    public static String appendClosing(StringBuilder builder, Object value, String closing) {
        return builder.append(value).append(closing).toString();
    }

    /** Appends the last field and the closing text, and gives the finished string. */
    public static String finishToString(StringBuilder builder, Object value, String closing) {
        return builder.append(value).append(closing).toString();
    }
}
