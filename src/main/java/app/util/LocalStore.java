/*
 * Keeps page files in a backpack folder under the app's private files dir, each named by its
 * content hash, next to a JSON index. saveBackpackFile adds files, loadBackpackIndex reads the
 * index, and pruneBackpack deletes whatever a given item list no longer names.
 */
package app.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存在本机的数据：编辑器书包（filesDir/backpack，索引 index.json，文件经 /kids-backpack/ 回给页面）。
 */
public final class LocalStore {

    private LocalStore() {
    }

    /** 书包目录 filesDir/backpack。 */
    private static File backpackDir(Context context) {
        return new File(context.getFilesDir(), "backpack");
    }

    /** 读书包索引；没有文件或读不懂时是空数组。 */
    public static JSONArray loadBackpackIndex(Context context) {
        File index = new File(backpackDir(context), "index.json");
        if (!index.isFile()) {
            return new JSONArray();
        }
        try {
            // Text holding a JSON object rather than an array also fails to parse here and yields
            // an empty index.
            return new JSONArray(FilesKt.readText(index, Charsets.UTF_8));
        } catch (JSONException e) {
            Log.w("ObnoTia", "[backpack] 索引读不懂，按空书包处理", e);
            return new JSONArray();
        }
    }

    /**
     * 把页面传来的 Base64（可带 data: 前缀）解码存进书包，文件名是内容的 MD5 加扩展名，
     * 返回这个文件名，页面之后按 /kids-backpack/文件名 取回。
     */
    public static String saveBackpackFile(Context context, String data, String ext) throws NoSuchAlgorithmException {
        // Without the data: prefix the whole string is decoded; a data: string with no comma is
        // decoded whole too, since indexOf gives -1.
        int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
        // "data:image/png;base64,AAAA" keeps only what follows the comma.
        byte[] bytes = Base64.decode(comma >= 0 ? data.substring(comma + 1) : data, Base64.DEFAULT);
        byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
        // An MD5 digest is 16 bytes, so with ext "png" the name is 32 hex digits, a dot and three
        // letters: 36 characters.
        StringBuilder name = new StringBuilder(digest.length * 2 + ext.length() + 1);
        for (byte b : digest) {
            name.append(String.format("%02x", b));
        }
        name.append('.').append(ext);
        File dir = backpackDir(context);
        // mkdirs creates the folder on the first save and does nothing once it exists.
        dir.mkdirs();
        // The same content always gets the same name, so storing it twice keeps one file.
        FilesKt.writeBytes(new File(dir, name.toString()), bytes);
        return name.toString();
    }

    /** 索引改写之后，删掉书包里不再被任何条目（body / thumbnail）引用的文件。 */
    public static void pruneBackpack(Context context, JSONArray items) {
        HashSet<String> keep = new HashSet<>();
        // index.json is always kept, even though no entry names it.
        keep.add("index.json");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                keep.add(item.optString("body"));
                keep.add(item.optString("thumbnail"));
            }
        }
        // listFiles returns null when the folder was never created, which leaves nothing to prune.
        File[] files = backpackDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only plain files are removed; subfolders stay.
            if (file.isFile() && !keep.contains(file.getName())) {
                file.delete();
            }
        }
    }
}
