/*
 * Data class implementation of RawMarker whose id defaults to a fresh random UUID string, so
 * markers built without one differ.
 */
package pl.norririo.library.panorama_view.model.raw

import java.util.UUID

import pl.norririo.library.panorama_view.model.Position

data class BaseRawMarker(override val name: String, override val position: Position, override val id: String = UUID.randomUUID().toString(), override val tag: Any? = null, override val itemId: Int? = null) : RawMarker
