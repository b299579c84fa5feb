/*
 * Classifies scanned text through a single companion factory into one of three cases.
 */
package pl.norririo.treespot.guideCommon.code

import pl.norririo.treespot.guideCommon.item.ItemId

/** The meaning of a scanned QR text: an item (`...#i<id>`), a web address, or neither. */
sealed class TreespotCode {

    data class Id(val itemId: ItemId) : TreespotCode()

    data class Url(val url: String) : TreespotCode()

    data class Unknown(val text: String) : TreespotCode()

    companion object {
        private val itemIdRegex = Regex("#i(\\d+)")
        private val urlRegex = Regex("^https?://\\S+$", RegexOption.IGNORE_CASE)

        /**
         * An item id takes priority over the URL check, and the last #i match wins. For example,
         * text ending in #i12#i34 gives Id(ItemId(34)). Digits too large for an Int make
         * toIntOrNull return null, so the text falls through. A URL is kept trimmed, while Unknown
         * keeps the untrimmed text.
         */
        fun from(text: String): TreespotCode {
            itemIdRegex.findAll(text).lastOrNull()?.groupValues?.get(1)?.toIntOrNull()?.let {
                return Id(ItemId(it))
            }
            return if (urlRegex.matches(text.trim())) Url(text.trim()) else Unknown(text)
        }
    }
}
