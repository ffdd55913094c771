/*
 * Thin wrapper that stores string values under keys in one private preferences file, so every
 * Prefs instance in the app shares them.
 */
package com.garriza.fsinventoryw.utility

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("fs_inventory_prefs", Context.MODE_PRIVATE)

    fun save(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    // null when the key was never saved.
    fun getValueString(key: String): String? {
        return preferences.getString(key, null)
    }
}
