package pl.norririo.framework.core_database.updater.models

/** One row of the `setting` table as the server sends it */
data class SettingsModel(val key: String, val value: String)
