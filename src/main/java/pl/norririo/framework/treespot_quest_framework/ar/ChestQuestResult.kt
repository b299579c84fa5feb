/*
 * Two states a chest quest result can take: nothing yet, or clicked.
 */
package pl.norririo.framework.treespot_quest_framework.ar

enum class ChestQuestResult {
    NONE, CLICKED
}
