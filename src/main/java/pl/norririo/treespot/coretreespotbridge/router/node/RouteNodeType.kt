/*
 * Roles of a RouteNode; a new node is ERROR until its type is set.
 */
package pl.norririo.treespot.coretreespotbridge.router.node

enum class RouteNodeType {
    NORMAL,
    START,
    FINISH,
    ERROR
}
