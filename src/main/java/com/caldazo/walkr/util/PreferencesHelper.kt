/*
 * Wraps one private SharedPreferences file in typed get and put calls. init must run first,
 * because every accessor reads the lateinit field and throws until it is set. Writes use apply,
 * which returns before the change reaches disk.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.content.SharedPreferences

object PreferencesHelper {

    private lateinit var sp: SharedPreferences

    fun init(name: String, context: Context) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int {
        return sp.getInt(key, defValue)
    }

    fun putString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String): String {
        // A null result from the store becomes an empty string, not defValue.
        return sp.getString(key, defValue) ?: ""
    }

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sp.getBoolean(key, defValue)
    }
}
