/*
 * Base for search results: each result gives an optional icon, a hint text, a text for when it is
 * selected and, by default, no subtitle.
 */
package pl.norririo.library.searchLibrary.result

import kotlinx.serialization.Serializable
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo

@Serializable
abstract class SearchResult : NamedResult {
    abstract val icon: Photo?
    abstract val hintText: Text
    abstract val selectedResultText: Text
    open val subtitleText: Text? get() = null
}
