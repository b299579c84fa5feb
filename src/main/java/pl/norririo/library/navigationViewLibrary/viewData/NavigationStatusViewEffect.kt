/*
 * One-off signals for when navigation starts and when it finishes.
 */
package pl.norririo.library.navigationViewLibrary.viewData

sealed class NavigationStatusViewEffect {
    object NavigationStarted : NavigationStatusViewEffect()
    object NavigationFinished : NavigationStatusViewEffect()
}
