package app.editor.callbacks;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonLiterals {
    // JSON values and numbers/booleans are written as they are, everything else is quoted
    public static String toJsonLiteral(Object obj) {
        // Null gives an empty string, not "null". Types not listed, such as Float or Short, come
        // out quoted.
        return obj == null ? "" : ((obj instanceof JSONObject) || (obj instanceof JSONArray)) ? obj.toString() : (obj instanceof String) ? JSONObject.quote((String) obj) : (((obj instanceof Boolean) || (obj instanceof Integer)) || (obj instanceof Long) || (obj instanceof Double)) ? obj.toString() : JSONObject.quote(obj.toString());
    }
}
