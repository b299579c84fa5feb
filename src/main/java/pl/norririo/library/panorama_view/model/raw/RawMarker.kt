/*
 * Describes a marker to be placed: an identifier, a label, a Position and optional extra data.
 */
package pl.norririo.library.panorama_view.model.raw

import pl.norririo.library.panorama_view.model.Position

interface RawMarker {
    val id: String
    val name: String
    //poz, góra-dół
    val position: Position
    val tag: Any?
    val itemId: Int?
}
