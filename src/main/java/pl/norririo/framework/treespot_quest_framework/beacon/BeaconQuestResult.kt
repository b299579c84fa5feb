/*
 * The three outcomes a beacon quest can report.
 */
package pl.norririo.framework.treespot_quest_framework.beacon

enum class BeaconQuestResult {
    NONE,
    FAILURE,
    SUCCESS
}
