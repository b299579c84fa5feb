/*
 * Defines hooks that act on a DatabaseCreator, either before or after the structure is created,
 * each identified by a tag and carrying a sequence number. interfer runs beforeInterfer first,
 * then skips doInterfer if the hook is run-once and its tag is already recorded. Otherwise it runs
 * doInterfer and records the tag in private shared preferences.
 */
package pl.norririo.framework.core_database.main

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator

abstract class DatabaseInterferer(val type: Type, name: String, runOnlyOnce: Boolean = true, val sequence: Int = 0) {
    val tag = name
    val executeOnce = runOnlyOnce

    fun interfer(creator: DatabaseCreator) {
        beforeInterfer()
        // beforeInterfer runs even when the body is skipped. Two hooks with the same name share
        // one flag.
        if (executeOnce && Memory.wasExecuted(tag)) return
        doInterfer(creator)
        // Reached only if doInterfer returns without throwing, so a failed hook is tried again
        // next time.
        Memory.setExecuted(tag, true)
    }

    open fun beforeInterfer() {

    }

    abstract protected fun doInterfer(creator: DatabaseCreator)

    enum class Type {
        BEFORE_STRUCTURE_CREATED,
        AFTER_STRUCTURE_CREATED
    }

    // Remembers which interferers have already run, keyed by their tag
    companion object Memory {
        const val PREFERENCES_NAME: String = "database_interferer_memory"

        val context: Application
            get() = DatabaseApplication.application

        /**
         * Built on first use from DatabaseApplication.application, which must already be set by
         * then.
         */
        val preferences: SharedPreferences by lazy {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        }

        fun setExecuted(tag: String, executed: Boolean = true) {
            preferences.edit().putBoolean(tag, executed).apply()
        }

        fun wasExecuted(tag: String): Boolean {
            return preferences.getBoolean(tag, false)
        }
    }
}
