/*
 * Gson target for the JSON area column read by QuestGameConverter.
 */
package pl.norririo.framework.treespot_quest_framework.converter

data class Area internal constructor(
        var type: Int,
        var lat: Double,
        var lon: Double,
        var radius: Int)
