package pl.norririo.library.android_shared_preferences_library

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base for classes that keep their settings in [SharedPreferences].
 *
 * A subclass declares each setting as a property delegated to one of the inner delegates,
 * e.g. `var wasShown by BoolPref("WAS_SHOWN", false)`: reading returns the stored value (or the
 * default when none is stored), writing stores it with [SharedPreferences.Editor.apply].
 * Subclasses that need more (string sets, ad-hoc keys) use [prefs]/[getPrefs] and
 * [editor]/[getEditor] directly.
 */
abstract class Preferences(sharedPreferences: SharedPreferences) {

    /** Uses the private preferences file [name] of [context]. */
    constructor(name: String, context: Context) :
        this(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    @JvmField
    protected val prefs: SharedPreferences = sharedPreferences

    /** A new editor on each read: call `apply()` or `commit()` on it once you are done. */
    protected val editor: SharedPreferences.Editor
        @JvmName("newEditor") get() = prefs.edit()

    protected fun getPrefs(): SharedPreferences = prefs

    protected fun getEditor(): SharedPreferences.Editor = prefs.edit()

    protected inner class BoolPref(private val key: String, private val defaultValue: Boolean) :
        ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
            prefs.getBoolean(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            prefs.edit().putBoolean(key, value).apply()
        }
    }

    protected inner class IntPref(private val key: String, private val defaultValue: Int) :
        ReadWriteProperty<Any?, Int> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Int =
            prefs.getInt(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            prefs.edit().putInt(key, value).apply()
        }
    }

    protected inner class LongPref(private val key: String, private val defaultValue: Long) :
        ReadWriteProperty<Any?, Long> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Long =
            prefs.getLong(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
            prefs.edit().putLong(key, value).apply()
        }
    }

    protected inner class FloatPref(private val key: String, private val defaultValue: Float) :
        ReadWriteProperty<Any?, Float> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Float =
            prefs.getFloat(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
            prefs.edit().putFloat(key, value).apply()
        }
    }

    protected inner class StringPref(private val key: String, private val defaultValue: String) :
        ReadWriteProperty<Any?, String> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String =
            prefs.getString(key, defaultValue) ?: defaultValue

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            prefs.edit().putString(key, value).apply()
        }
    }
}
