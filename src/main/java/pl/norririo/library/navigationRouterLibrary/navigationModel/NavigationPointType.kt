/*
 * Roles a point can play along a route, such as turns or dangers.
 */
package pl.norririo.library.navigationRouterLibrary.navigationModel

enum class NavigationPointType {
    NORMAL,START,FINISH,TURN,CROSS,DANGER,ATTRACTION
}
