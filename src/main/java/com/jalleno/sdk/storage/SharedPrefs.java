/*
 * Wraps one named private SharedPreferences file with typed get and put pairs for String, boolean,
 * int and long. Each call looks the file up through the Context it is given, so this class holds
 * no Context of its own, and each body runs under this object's lock. Writes use apply, which
 * updates the in-memory values at once and writes to disk in the background. A read right after a
 * put therefore sees the new value, but a process kill before the write may lose it. Missing keys
 * read as null, false, 0 and 0L.
 */
package com.jalleno.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private String name;
    
    public SharedPrefs(String name) {
        this.name = name;
    }

    public void putString(Context context, String key, String value) {
        // The lock only orders calls made through this instance; two SharedPrefs objects with the
        // same name do not share it.
        synchronized(this) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public String getString(Context context, String key) {
        synchronized(this) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return sp.getString(key, null);
        }
    }

    public void putBoolean(Context context, String key, boolean value) {
        synchronized(this) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public boolean getBoolean(Context context, String key) {
        synchronized(this) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return sp.getBoolean(key, false);
        }
    }

    public void putInt(Context context, String key, int value) {
        synchronized(this) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public int getInt(Context context, String key) {
        synchronized(this) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return sp.getInt(key, 0);
        }
    }

    public void putLong(Context context, String key, long value) {
        synchronized(this) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public long getLong(Context context, String key) {
        synchronized(this) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return sp.getLong(key, 0L);
        }
    }
}
