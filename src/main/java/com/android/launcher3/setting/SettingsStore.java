/*
 * Persists settings objects through reflection. save walks an object's public instance fields and
 * writes each int, float and boolean under prefix + "." + field name. It recurses into non-null
 * fields whose class is in this package, so nested keys grow, for example
 * p.iconSettings.customIconScale. load walks the fields the same way but overwrites only values
 * whose key exists, so unsaved fields keep their initial values. save only stages puts on the
 * editor; committing it is the caller's job.
 */
package com.android.launcher3.setting;

import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes and reads every public field of a settings object (and of the settings objects it
 * holds) under one key prefix in the launcher's shared preferences.
 */
final class SettingsStore {

    private SettingsStore() {
    }

    static void save(SharedPreferences.Editor editor, String prefix, Object settings) {
        try {
            for (Field field : settings.getClass().getFields()) {
                // Static and final fields are skipped both when saving and when loading, so
                // constants are never written or overwritten.
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) {
                    continue;
                }
                String key = prefix + "." + field.getName();
                Class<?> type = field.getType();
                if (type == int.class) {
                    editor.putInt(key, field.getInt(settings));
                } else if (type == float.class) {
                    editor.putFloat(key, field.getFloat(settings));
                } else if (type == boolean.class) {
                    editor.putBoolean(key, field.getBoolean(settings));
                } else if (field.get(settings) != null && isSettings(type)) {
                    save(editor, key, field.get(settings));
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection access failures are rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    static void load(SharedPreferences prefs, String prefix, Object settings) {
        try {
            for (Field field : settings.getClass().getFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) {
                    continue;
                }
                String key = prefix + "." + field.getName();
                Class<?> type = field.getType();
                if (isSettings(type)) {
                    if (field.get(settings) != null) {
                        load(prefs, key, field.get(settings));
                    }
                } else if (!prefs.contains(key)) {
                    continue;
                } else if (type == int.class) {
                    field.setInt(settings, prefs.getInt(key, 0));
                } else if (type == float.class) {
                    field.setFloat(settings, prefs.getFloat(key, 0));
                } else if (type == boolean.class) {
                    field.setBoolean(settings, prefs.getBoolean(key, false));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Matches any class whose name starts with this package's name plus a dot, so classes in
     * subpackages count as settings too.
     */
    private static boolean isSettings(Class<?> type) {
        return type.getName().startsWith(SettingsStore.class.getPackage().getName() + ".");
    }
}
