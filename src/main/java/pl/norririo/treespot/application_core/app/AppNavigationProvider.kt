/*
 * Gives its implementers one shared AppNavigation to expose.
 */
package pl.norririo.treespot.application_core.app

interface AppNavigationProvider {

    val appNavigation: AppNavigation
}
