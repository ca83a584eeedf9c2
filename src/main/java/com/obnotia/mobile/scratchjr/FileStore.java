/*
 * Stores and reads the junior editor's files inside the app's files directory, converting between
 * the page's text or base64 strings and raw bytes. Every path goes through resolveFile, so a path
 * outside the directory comes back as the "" or "-1" failure answer. The media methods narrow this
 * to plain names. clean checks the media files of one extension against the project database and
 * deletes the ones nothing mentions.
 */
package com.obnotia.mobile.scratchjr;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import app.image.ProjectDao;
import kotlin.io.FilesKt;

/**
 * Files of the junior editor (ScratchJr) in the app's files directory: project media under their
 * content md5 (for example "3f2a….png"), thumbnails and recorded sounds. The page hands over text
 * formats (svg, json) as text and everything else as base64, optionally as a data URL; reads
 * answer in the same form. Paths are relative to the files directory and may not leave it.
 */
public final class FileStore {
    public final File dir;
    /** Media read for the page in pieces (io_getmedialen / io_getmediadata), by the page's key. */
    public final HashMap<String, String> mediaCache = new HashMap<>();

    public FileStore(Context context) {
        this.dir = context.getApplicationContext().getFilesDir();
    }

    /** Lowercase hex md5 of the text's UTF-8 bytes. */
    public static String md5(String text) throws NoSuchAlgorithmException {
        // MD5 gives 16 bytes, and %02x prints each as two lowercase hex digits, negative bytes
        // included (byte -1 becomes ff), so the result is always 32 characters long.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The file for a relative path, or null when the path is empty or points outside the directory. */
    public File resolveFile(String rel) {
        if (rel == null || rel.isEmpty()) {
            return null;
        }
        try {
            File file = new File(dir, rel);
            // The trailing separator makes the check a folder boundary: a sibling such as files2
            // fails, and rel "." resolves to the directory itself, which also fails. Canonical
            // paths resolve .. and symlinks, so "../x" is rejected too.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base) ? file : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isText(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".svg") || lower.endsWith(".json");
    }

    /** The stored content (text, or base64 for binary files); "" when the file is missing or unreadable. */
    public String readFile(String rel) {
        File file = resolveFile(rel);
        // A directory or a missing file answers the same "" as an empty text file, so callers
        // cannot tell them apart.
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            byte[] bytes = FilesKt.readBytes(file);
            // Text files come back as UTF-8 strings and all others as base64 without line breaks,
            // never as a data URL.
            return isText(file.getName()) ? new String(bytes, StandardCharsets.UTF_8) : Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w("ObnoTia", "幼儿编程：读不出 " + rel, e);
            return "";
        }
    }

    /** Writes the page's data to rel (replacing it) and returns rel, or "-1" when it cannot be written. */
    public String writeFile(String rel, String data) {
        File file = resolveFile(rel);
        if (file == null) {
            return "-1";
        }
        try {
            byte[] bytes;
            if (isText(file.getName())) {
                bytes = data.getBytes(StandardCharsets.UTF_8);
            } else {
                // A data URL carries the base64 after its first comma.
                int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
                bytes = Base64.decode(data.substring(comma + 1), Base64.DEFAULT);
            }
            File parent = file.getParentFile();
            // mkdirs creates any missing folders for a nested rel such as a/b.png; its result is
            // not checked, and a failed write still ends in the catch.
            if (parent != null) {
                parent.mkdirs();
            }
            FilesKt.writeBytes(file, bytes);
            return rel;
        } catch (Exception e) {
            Log.w("ObnoTia", "幼儿编程：写不进 " + rel, e);
            return "-1";
        }
    }

    /** A media file by its plain name (no folders); "" when there is none. */
    public String lookupMedia(String name) {
        // Any slash makes the name count as missing, which keeps media lookups at the top level of
        // the directory; saveMedia applies the same rule on write.
        return name.indexOf('/') >= 0 ? "" : readFile(name);
    }

    /** Stores a media file under its plain name; returns the name, or "-1" on failure. */
    public String saveMedia(String name, String data) {
        return name.indexOf('/') >= 0 ? "-1" : writeFile(name, data);
    }

    /**
     * Deletes the media files of one type (extension, e.g. "png") that no project, user shape or user
     * background refers to any more. Projects marked deleted do not count.
     */
    public void clean(String type, ProjectDao db) {
        // All referencing values are joined into one newline-separated string, so a file survives
        // if its stem occurs anywhere in a project's json or thumbnail, or in a shape or
        // background md5.
        StringBuilder used = new StringBuilder();
        // ifnull treats a NULL deleted column as NO, so only rows marked exactly YES are left out.
        String[] queries = {
                "SELECT json, thumbnail FROM projects WHERE ifnull(deleted, 'NO') <> 'YES'",
                "SELECT md5 FROM usershapes",
                "SELECT md5 FROM userbkgs"};
        for (String sql : queries) {
            Cursor cursor = db.getDatabase().rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String value = cursor.getString(i);
                        if (value != null) {
                            used.append(value).append('\n');
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        String references = used.toString();
        String suffix = "." + type;
        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be listed, and then nothing is deleted.
        if (files == null) {
            return;
        }
        // Only top-level entries are visited, and isFile skips folders, so files in subfolders are
        // never deleted.
        for (File file : files) {
            String name = file.getName();
            // References may name a file with or without its extension, so the md5 part decides.
            String stem = name.substring(0, Math.max(0, name.length() - suffix.length()));
            // Example with type png: abc.png has stem abc and is deleted if abc appears nowhere in
            // references, notes.txt fails the suffix test, and a bare .png has an empty stem and
            // is kept. Math.max stops substring from getting a negative end for names shorter than
            // the suffix.
            if (file.isFile() && name.endsWith(suffix) && !stem.isEmpty() && !references.contains(stem)) {
                file.delete();
            }
        }
    }
}
