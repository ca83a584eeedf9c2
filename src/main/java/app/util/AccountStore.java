/*
 * Each identity setter edits one key and applies it. rememberLesson reads the recent list through
 * loadRecentItems, rebuilds it in memory and writes it back whole through saveRecentList, so the
 * stored JSON array is only ever replaced, never patched.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.license.RecentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account store: prefs "kids_identity" (token, account (also set as the user id), nickname,
 * guestCode, deviceId), and the recently opened lessons in prefs "kids_recent" (newest first).
 */
public final class AccountStore {
    /**
     * The recent list keeps this many lessons; older ones drop out.
     */
    private static final int MAX_RECENT = 50;

    private AccountStore() {
    }

    public static SharedPreferences getPreferences(Context context) {
        // Mode 0 is MODE_PRIVATE. Going through the application context gives every caller, from
        // any activity, the same preferences instance.
        return context.getApplicationContext().getSharedPreferences("kids_identity", 0);
    }

    public static SharedPreferences prefs(Context context) {
        return getPreferences(context);
    }

    public static void saveToken(Context context, String token) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString straight afterwards already sees the new token.
        getPreferences(context).edit().putString("token", token).apply();
    }

    public static void saveNickname(Context context, String nickname) {
        getPreferences(context).edit().putString("nickname", nickname).apply();
    }

    public static void saveAccount(Context context, String account) {
        getPreferences(context).edit().putString("account", account).apply();
    }

    /** The user id is the account the session is signed in with. */
    public static void setUserId(Context context, String userId) {
        saveAccount(context, userId);
    }

    public static void setDeviceId(Context context, String deviceId) {
        getPreferences(context).edit().putString("deviceId", deviceId).apply();
    }

    /**
     * The nickname when one is stored, otherwise the account; "" for a guest.
     */
    public static String currentUserName(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String nickname = prefs.getString("nickname", "");
        // Example: nickname "" and account "a1" return "a1"; a stored nickname wins even when an
        // account exists.
        if (nickname != null && nickname.length() != 0) {
            return nickname;
        }
        String account = prefs.getString("account", "");
        return account == null ? "" : account;
    }

    /**
     * Puts the lesson at the head of the recent list, stamped now; an earlier entry with the same
     * id is dropped.
     */
    public static void rememberLesson(Context context, String id, String title) {
        ArrayList<RecentItem> items = new ArrayList<>();
        items.add(new RecentItem(id, title, System.currentTimeMillis()));
        for (RecentItem item : loadRecentItems(context)) {
            // Stored items with the same id are skipped without counting. The size check caps the
            // result at MAX_RECENT: with 50 stored and a new id, the new item plus the first 49
            // are kept and the oldest drops.
            if (!item.recentId.equals(id) && items.size() < MAX_RECENT) {
                items.add(item);
            }
        }
        saveRecentList(context, items);
    }

    public static List<RecentItem> loadRecentItems(Context context) {
        // A missing key yields "[]", so a first run parses as an empty list.
        String raw = recentPreferences(context).getString("items", "[]");
        ArrayList<RecentItem> items = new ArrayList<>();
        JSONArray array;
        try {
            array = new JSONArray(raw == null ? "[]" : raw);
        } catch (JSONException e) {
            // Unparseable text gives an empty list rather than an exception, and the next save
            // overwrites it.
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Non-object entries and entries without an id are skipped; through the opt getters a
            // missing title reads as "" and a missing at as 0.
            if (o == null || o.optString("id").length() == 0) {
                continue;
            }
            items.add(new RecentItem(o.optString("id"), o.optString("title"), o.optLong("at")));
        }
        return items;
    }

    public static List<RecentItem> recentItems(Context context) {
        return loadRecentItems(context);
    }

    public static void saveRecentList(Context context, List<RecentItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (RecentItem item : items) {
                array.put(new JSONObject().put("id", item.recentId).put("title", item.title).put("at", item.timestamp));
            }
        } catch (JSONException e) {
            // put's checked JSONException is rethrown unchecked, so callers need no try.
            throw new IllegalStateException(e);
        }
        recentPreferences(context).edit().putString("items", array.toString()).apply();
    }

    private static SharedPreferences recentPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("kids_recent", 0);
    }
}
