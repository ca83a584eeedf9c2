/*
 * Turns a JSON response into a list of Pack values read from its packs array, skipping entries
 * that cannot form a pack.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class PackParser {
    public static ArrayList parsePacks(JSONObject res) {
        Intrinsics.checkNotNullParameter(res, "res");
        ArrayList packs = new ArrayList();
        // A missing or non-array packs field gives an empty list rather than an error.
        JSONArray array = res.optJSONArray("packs");
        if (array == null) {
            return packs;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = array.optJSONObject(i);
            // Elements that are not JSON objects are skipped.
            if (item != null) {
                String id = item.optString("id", "");
                Intrinsics.checkNotNull(id);
                if (id.length() != 0) {
                    // A missing name falls back to the id, so {"id":"a"} becomes Pack(a, a).
                    String name = item.optString("name", id);
                    Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                    packs.add(new Pack(id, name));
                }
            }
        }
        return packs;
    }
}
