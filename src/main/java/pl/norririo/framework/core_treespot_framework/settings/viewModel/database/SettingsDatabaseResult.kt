/*
 * Outcome of comparing the server and local update times: the databases are either current or out
 * of date.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

sealed class SettingsDatabaseResult {
    object DbUpToDate : SettingsDatabaseResult()
    object DbNotActual : SettingsDatabaseResult()
}
