package runtime;

/**
 * The shared steps of the data classes' hashCode and toString. A hash step adds the field's hash to the
 * running hash and multiplies by the factor; a null field adds 0.
 */
public final class DataClassSupport {
    private DataClassSupport() {
    }

    public static int hashStep(int hash, int factor, Object field) {
        return (hash + (field == null ? 0 : field.hashCode())) * factor;
    }

    /** Appends the last field and the closing text, and gives the finished string. */
    public static String appendClosing(StringBuilder builder, Object value, String closing) {
        return builder.append(value).append(closing).toString();
    }
}
