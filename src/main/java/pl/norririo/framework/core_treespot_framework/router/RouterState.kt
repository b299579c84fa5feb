/*
 * Names the stages a router can be in.
 */
package pl.norririo.framework.core_treespot_framework.router

enum class RouterState{CREATED, NAVIGATION_CREATED, PREPARING, NAVIGATION_PREPARING}
