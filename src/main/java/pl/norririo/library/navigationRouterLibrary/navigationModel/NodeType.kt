/*
 * Role of a graph node; new nodes start as ERROR.
 */
package pl.norririo.library.navigationRouterLibrary.navigationModel

enum class NodeType {
    NORMAL,START,FINISH,ERROR
}
