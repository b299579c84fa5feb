/*
 * A content provider used only for its onCreate, which stores the application context in a
 * companion property for the quest module. Every data method does nothing and returns null or 0.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

// Created by the system before the application starts: keeps the application context for the quest module
class QuestContextInitializator : ContentProvider() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context
            private set
    }

    override fun onCreate(): Boolean {
        // The application context is stored rather than the provider's context, so the static
        // field holds an object that lives as long as the process.
        appContext = context!!.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
