/*
 * Describes which action buttons may appear. Both flags are derived from the chosen value, and
 * only the combined value enables both buttons.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.configuration

enum class ShowActionButtonPolicy {
    SHOW_REMOVE,
    SHOW_SEARCH,
    SHOW_REMOVE_AND_SEARCH;

    val canShowRemove: Boolean
        get() {
            return when (this) {
                SHOW_SEARCH -> false
                SHOW_REMOVE, SHOW_REMOVE_AND_SEARCH -> true
            }
        }

    val canShowSearch: Boolean
        get() {
            return when (this) {
                SHOW_REMOVE -> false
                SHOW_SEARCH, SHOW_REMOVE_AND_SEARCH -> true
            }
        }

}
