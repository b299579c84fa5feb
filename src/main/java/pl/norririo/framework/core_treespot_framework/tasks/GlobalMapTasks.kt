/*
 * Shared Task identifiers for global map work, each built from a string name.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.Task

object GlobalMapTasks {
    val SELECT_TRIP_BY_ID = Task("SELECT_TRIP_BY_ID")
    /**
     * The string names here and on the two router tasks differ from their property names, so match
     * Task values by these strings.
     */
    val SHOW_ALL_POIS = Task("SHOW_ALL_POI")
    val ENABLE_POI_FILTER = Task("ENABLE_POI_FILTER")
    val PREAPARE_GLOBAL_NAVIGATION_ROUTER = Task("GLOBAL_NAVIGATION_ROUTER_TASK")
    val PREAPARE_GLOBAL_GPX_ROUTER = Task("GLOBAL_GPX_ROUTER_TASK")
    val OBSERVE_SQL_SEGMENTS = Task("OBSERVE_SQL_SEGMENTS")
    val SELECT_POI = Task("SELECT_POI")
    val PUT_POIS_AS_SIMPLE_ITEMS = Task("PUT_POIS_AS_SIMPLE_ITEMS")
    val LOAD_POIS_FROM_RAW_SQL = Task("LOAD_POIS_FROM_RAW_SQL")
}
