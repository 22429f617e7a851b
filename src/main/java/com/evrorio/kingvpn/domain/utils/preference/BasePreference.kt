/*
 * Thin typed wrapper over the app's default SharedPreferences. Each getter reads one key with a
 * caller-given default. Each setter opens a fresh editor, writes one key and calls apply, which
 * updates memory at once and writes to disk in the background. Subclasses build their named
 * settings on these helpers.
 */
package com.evrorio.kingvpn.domain.utils.preference

import android.content.Context
import android.content.SharedPreferences

open class BasePreference(val context: Context?) {

    /**
     * Looked up again on every call, so the context is the only state this class holds.
     */
    fun provideSharedPreferences(): SharedPreferences {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context)
    }

    private fun provideSharedPreferencesEditor(): SharedPreferences.Editor {
        return provideSharedPreferences().edit()
    }

    fun setBoolean(mKey: String, mValue: Boolean) {
        val editor = provideSharedPreferencesEditor()
        editor.putBoolean(mKey, mValue)
        editor.apply()
    }

    fun getBoolean(mKey: String, mDefValue: Boolean): Boolean {
        return provideSharedPreferences().getBoolean(mKey, mDefValue)
    }

    fun setInt(mKey: String, mValue: Int) {
        val editor = provideSharedPreferencesEditor()
        editor.putInt(mKey, mValue)
        editor.apply()
    }

    fun getInt(mKey: String, mDefValue: Int): Int {
        return provideSharedPreferences().getInt(mKey, mDefValue)
    }

    fun setFloat(mKey: String, mValue: Float) {
        val editor = provideSharedPreferencesEditor()
        editor.putFloat(mKey, mValue)
        editor.apply()
    }

    fun getFloat(mKey: String, mDefValue: Float): Float {
        return provideSharedPreferences().getFloat(mKey, mDefValue)
    }

    fun setLong(mKey: String, mValue: Long) {
        val editor = provideSharedPreferencesEditor()
        editor.putLong(mKey, mValue)
        editor.apply()
    }

    fun getLong(mKey: String, mDefValue: Long): Long {
        return provideSharedPreferences().getLong(mKey, mDefValue)
    }

    fun setString(mKey: String, mValue: String) {
        val editor = provideSharedPreferencesEditor()
        editor.putString(mKey, mValue)
        editor.apply()
    }

    /**
     * Nullable because the platform getter returns String?; the given default comes back only when
     * the key is absent.
     */
    fun getString(mKey: String, mDefValue: String): String? {
        return provideSharedPreferences().getString(mKey, mDefValue)
    }

    fun setStringSet(mKey: String, mValue: Set<String>) {
        val editor = provideSharedPreferencesEditor()
        editor.putStringSet(mKey, mValue)
        editor.apply()
    }

    fun getStringSet(mKey: String, mDefValue: Set<String>): Set<String>? {
        return provideSharedPreferences().getStringSet(mKey, mDefValue)
    }

    /**
     * Reads the private file named by STREAM_SHARE_PREFS through the given context, not the
     * default file every other method here uses, so values written by the setters are not seen
     * here.
     */
    @Deprecated("")
    fun getString(context: Context, mKey: String, mDefValue: String): String? {
        return provideSharedPreferences(context).getString(mKey, mDefValue)
    }

    companion object {

        @Deprecated("")
        private var STREAM_SHARE_PREFS = "kingvpn"

        @Deprecated("")
        private fun provideSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(STREAM_SHARE_PREFS, Context.MODE_PRIVATE)
        }
    }
}
