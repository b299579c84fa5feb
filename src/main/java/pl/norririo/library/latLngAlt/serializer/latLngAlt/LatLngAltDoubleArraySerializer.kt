/*
 * Exposes the latitude-first double-list format as a KSerializer by passing the descriptor,
 * decoding and encoding to one shared InternalLatLngAltDoubleArraySerializer.
 */
package pl.norririo.library.latLngAlt.serializer.latLngAlt

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * serializes to latitude, longitude, altitude

 * example:
 * [51.03547, 23.409876]
 */
object LatLngAltDoubleArraySerializer : KSerializer<LatLngAlt> {

	/**
	 * Passing true puts latitude at index 0 and longitude at index 1.
	 */
	private val internal = InternalLatLngAltDoubleArraySerializer(true)

	override val descriptor = internal.descriptor
	override fun deserialize(decoder: Decoder) = internal.deserialize(decoder)
	override fun serialize(encoder: Encoder, value: LatLngAlt) = internal.serialize(encoder, value)
}
