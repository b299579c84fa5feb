package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state

import pl.norririo.library.android_utils_library.Text

/**
 * Whether queering is on, the text the field gets once queering ends, and whether the field has
 * focus.
 */
data class NoLabelGlobalSearchState(
    val isQueering: Boolean,
    val confirmedQuery: Text? = null,
    val viewFocused: Boolean = false,
)
