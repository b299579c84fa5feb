/*
 * Declares suspending access to settings as string keys and string values.
 */
package pl.norririo.treespot.guideCommon.settings

interface SettingsRepository {

    suspend fun getSettings(): Map<String, String>

    suspend fun getValue(key: String): String
}
