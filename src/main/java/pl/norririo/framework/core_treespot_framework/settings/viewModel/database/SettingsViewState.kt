/*
 * Immutable screen state; defaults show no loading, no error and a database not up to date.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

data class SettingsViewState(
    val isDatabaseUpToDate: Boolean = false,
    val loadingType: LoadingType = LoadingType.NONE,
    val showError: Boolean = false,
    val errorMessage: String? = null
)
