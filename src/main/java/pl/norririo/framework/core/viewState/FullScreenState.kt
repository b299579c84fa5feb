/*
 * Tracks whether a full-screen view is open, with or without menu, or closed, and offers toggle
 * and comparison helpers.
 */
package pl.norririo.framework.core.viewState

enum class FullScreenState {
    OPEN_NORMAL,
    OPEN_WITHOUT_MENU,
    CLOSE;

    fun reverse(): FullScreenState {
        return when (this) {
            OPEN_NORMAL -> CLOSE
            OPEN_WITHOUT_MENU -> CLOSE
            // Reopening from CLOSE always picks OPEN_NORMAL, so the menu-less mode is not
            // restored.
            CLOSE -> OPEN_NORMAL
        }
    }

    fun isOpen() = when (this) {
        OPEN_NORMAL, OPEN_WITHOUT_MENU -> true
        CLOSE -> false
    }

    // Both open states are treated as the same state
    fun isTheSame(state: FullScreenState) = when {
        this == state -> true
        this == OPEN_WITHOUT_MENU && state == OPEN_NORMAL -> true
        this == OPEN_NORMAL && state == OPEN_WITHOUT_MENU -> true
        else -> false
    }
}
