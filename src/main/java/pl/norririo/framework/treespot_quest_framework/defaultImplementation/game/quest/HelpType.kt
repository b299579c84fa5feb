package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

/**
 * Informacja o tym co pokazać/przenieść na mapie.
 */
enum class HelpType {
    /**
     * NONE leaves the map unchanged, and the other values choose what is shown or moved.
     */
    NONE, MOVE_TO_START, SHOW_MARKER, MOVE_TO_GAME
}
