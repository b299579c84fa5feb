/*
 * Enumerates three loading kinds: NONE, SERVICE and API.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

enum class LoadingType {
    NONE, SERVICE, API
}
