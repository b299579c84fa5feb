/*
 * Decides whether a back-press callback should be active, given whether querying is running and
 * whether the field has focus.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.configuration

enum class OnBackPressedPolicy {

    STOP_QUEERING,

    REMOVE_FOCUS,

    DO_NOTHING;

    internal fun enableOnBackCallback(isQueering: Boolean, isFocused: Boolean): Boolean {
        return when (this) {
            STOP_QUEERING -> isQueering
            REMOVE_FOCUS -> isQueering && isFocused
            DO_NOTHING -> false
        }
    }

}
