/*
 * Stores and reads simple values in one private SharedPreferences file named "config". Every
 * method opens that same file, so all keys share a single namespace. Writes accept only String,
 * Boolean and Integer values. Each getter returns a fixed fallback when the key is absent. clear
 * wipes every key in the file at once.
 */
package com.app.commonlibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences进行数据的存储
 *
 */
public class SPUtil {
    /**
     * 往SP中写入数据
     */
    public static void put(Context mContext, String key, Object object) {
        // Values of any type other than the three checked below are skipped silently, but apply
        // still runs with an empty edit.
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        }
        // apply writes to disk in the background, while the in-memory value is visible to getters
        // at once.
        editor.apply();
    }

    /**
     * 从SP读取字符串数据
     */
    public static String getString(Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        if (sp.contains(key)){
            // The contains check means a missing key returns "", the same result as a stored empty
            // string.
            return sp.getString(key, "");
        }
        return "";
    }

    public static Boolean getBoolean(Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static int getInt(Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The fallback is -1, so a stored -1 cannot be told apart from a missing key.
        return sp.getInt(key, -1);
    }
    /**
     * 清除SP中的数据
     */
    public static void clear(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // commit writes synchronously, unlike the apply used in put.
        editor.clear().commit();
    }
}
