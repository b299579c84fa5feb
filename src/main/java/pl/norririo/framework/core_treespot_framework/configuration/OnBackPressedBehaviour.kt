package pl.norririo.framework.core_treespot_framework.configuration

/**Determines how an activity reacts to pressing back.*/
enum class OnBackPressedBehaviour {
    /**
     * Ordinals follow declaration order, so reordering entries changes them.
     */
    HIDE_SLIDING_PANEL,
    DEFAULT_BEHAVIOUR
}
