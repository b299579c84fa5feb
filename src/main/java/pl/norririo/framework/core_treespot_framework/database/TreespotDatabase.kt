/*
 * Names the four database groups that UpdateTimeChecker can report as stale.
 */
package pl.norririo.framework.core_treespot_framework.database

enum class TreespotDatabase {
    NORMAL,
    QUEST,
    PUBLIC_TRANSPORT,
    WASTE_COLLECTION,
}
