/*
 * Tags for a RoutePoint; each point starts as NORMAL.
 */
package pl.norririo.treespot.coretreespotbridge.router.point

enum class RoutePointType {
    NORMAL,
    START,
    FINISH,
    TURN,
    CROSS,
    DANGER,
    ATTRACTION
}
