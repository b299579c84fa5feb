/*
 * Holds the search view's UI state as a serializable data class and saves or restores it in an
 * Android Bundle, nested under one fixed key. Storing and restoring must use the same key and
 * serializer for the state to round-trip.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.state

import android.os.Bundle
import kotlinx.serialization.Serializable
import pl.norririo.library.androidBundleSerialization.bundle.AndroidBundle
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.searchLibrary.result.SearchResult

@Serializable
data class GlobalSearchState(
    val isQueering: Boolean,
    val selectedResult: SearchResult? = null,
    val confirmedQuery: Text? = null,
    val viewFocused: Boolean = false,
    val ongoingQuery: String? = null,
) {

    companion object {

        private const val GLOBAL_SEARCH_STATE_KEY = "globalSearchState"

        val bundleSerializer = AndroidBundle()

        /**
         * Writes into the given bundle and returns that same bundle, so the call can be chained.
         */
        fun putToBundle(
            globalSearchState: GlobalSearchState,
            bundle: Bundle,
        ): Bundle = bundle.apply {
            putBundle(
                GLOBAL_SEARCH_STATE_KEY,
                bundleSerializer.dump(
                    serializer(),
                    globalSearchState
                )
            )
        }

        /**
         * Returns null when no nested Bundle sits under the key, for example when putToBundle was
         * never called on this bundle.
         */
        fun fromBundle(bundle: Bundle): GlobalSearchState? =
            bundle.getBundle(GLOBAL_SEARCH_STATE_KEY)?.let { stateBundle ->
                bundleSerializer.load(serializer(), stateBundle)
            }

    }


}
