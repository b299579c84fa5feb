/*
 * Converts a list of LatLngAlt to and from a single space-separated string that holds latitude,
 * longitude and altitude for each point in turn. The format sees it as a primitive string.
 */
package pl.norririo.library.latLngAlt.serializer.latLngAlt

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.kotlinUtils.number.toNumber
import pl.norririo.library.latLngAlt.LatLngAlt

object LatLngAltListStringSerializer : KSerializer<List<LatLngAlt>> {

	override val descriptor = PrimitiveSerialDescriptor(
			"LatLngListStringSerializer",
			PrimitiveKind.STRING
	)

	/**
	 * Tokens are taken three at a time, and partialWindows false drops a trailing group of one or
	 * two tokens, so "1 2 3 4" gives one point. An empty string splits into one empty token, which
	 * is dropped, so the result is an empty list.
	 */
	override fun deserialize(decoder: Decoder): List<LatLngAlt> = decoder.decodeString()
			.split(" ")
			.windowed(3, 3, false) { window ->
				val lat: Double = window[0].toNumber().toDouble()
				val lng: Double = window[1].toNumber().toDouble()
				val alt: Double = window[2].toNumber().toDouble()

				LatLngAlt.create(lat, lng, alt)
			}

	/**
	 * Altitude is written even when it is unknown, so every point adds exactly three tokens and
	 * keeps the grouping that deserialize expects.
	 */
	override fun serialize(encoder: Encoder, value: List<LatLngAlt>) = encoder.encodeString(value.joinToString(" ") { it.asText() })

	private fun LatLngAlt.asText() = "$latitude $longitude $altitude"
}
