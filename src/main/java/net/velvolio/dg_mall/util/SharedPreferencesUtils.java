/*
 * Wraps one named private SharedPreferences file. It writes batches of pairs in a single edit and
 * reads back strings and booleans.
 */
package net.velvolio.dg_mall.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称读写一组 SharedPreferences
 */
public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 一个键值对，值为 Boolean 时存为布尔值，其余存为字符串 */
    public static class ContentValue {
        String key;
        Object value;

        public ContentValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    public void putValues(ContentValue... values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (ContentValue contentValue : values) {
            // Any value that is not a Boolean, such as the int 5, is stored as the string 5, and
            // null is stored as the string null. Such values must be read back with getString.
            if (contentValue.value instanceof Boolean) {
                editor.putBoolean(contentValue.key, (Boolean) contentValue.value);
            } else {
                editor.putString(contentValue.key, String.valueOf(contentValue.value));
            }
        }
        // A single apply commits the whole batch together and writes it to disk asynchronously.
        editor.apply();
    }

    /** 没有保存过时返回 "" */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Throws ClassCastException if the key holds a string that putValues wrote.
        return preferences.getBoolean(key, defValue);
    }
}
