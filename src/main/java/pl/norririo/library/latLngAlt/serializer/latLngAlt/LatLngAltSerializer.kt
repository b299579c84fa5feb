/*
 * Encodes a LatLngAlt as a structured object whose elements are declared by the descriptLatLng and
 * descriptAlt helpers, and decodes it back. serialize writes the coordinates and then the altitude
 * through encodeLatLng and encodeAltitude. deserialize either reads elements 0 to 2 in fixed order
 * when the decoder allows sequential decoding, or loops over whatever indices the input supplies.
 * In both paths the result is built with LatLngAlt.create.
 */
package pl.norririo.library.latLngAlt.serializer.latLngAlt

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.descriptAlt
import pl.norririo.library.latLngAlt.serializer.descriptLatLng
import pl.norririo.library.latLngAlt.serializer.encodeAltitude
import pl.norririo.library.latLngAlt.serializer.encodeLatLng

object LatLngAltSerializer : KSerializer<LatLngAlt> {

	/**
	 * The element order declared here must match the indices deserialize reads: 0 is latitude, 1
	 * is longitude and 2 is altitude.
	 */
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("LatLngAltSer") {
		descriptLatLng()
		descriptAlt()
	}

	override fun serialize(encoder: Encoder, value: LatLngAlt) {
		val compositeEncoder = encoder.beginStructure(descriptor)

		compositeEncoder.encodeLatLng(value)
		compositeEncoder.encodeAltitude(value)

		compositeEncoder.endStructure(descriptor)
	}

	@OptIn(ExperimentalSerializationApi::class)
	override fun deserialize(decoder: Decoder): LatLngAlt {
		// In the indexed path, these defaults cover any element missing from the input, so an
		// object without altitude decodes with an unknown altitude.
		var lat = LatLng.UNKNOWN_LATITUDE
		var lng = LatLng.UNKNOWN_LONGITUDE
		var alt = LatLngAlt.UNKNOWN_ALTITUDE

		val compositeDecoder = decoder.beginStructure(descriptor)
		// decodeSequentially returns true only when the format supplies every element in
		// declaration order, which is what makes the three fixed reads below valid.
		if (compositeDecoder.decodeSequentially()) {
			lat = compositeDecoder.decodeDoubleElement(descriptor, 0)
			lng = compositeDecoder.decodeDoubleElement(descriptor, 1)
			alt = compositeDecoder.decodeDoubleElement(descriptor, 2)
		} else {
			while (true) {
				when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
					DECODE_DONE -> break
					0 -> lat = compositeDecoder.decodeDoubleElement(descriptor, index)
					1 -> lng = compositeDecoder.decodeDoubleElement(descriptor, index)
					// An index outside 0 to 2 ends decoding with a SerializationException.
					2 -> alt = compositeDecoder.decodeDoubleElement(descriptor, index)
					else -> throw SerializationException("Unknown index $index")
				}
			}
		}

		compositeDecoder.endStructure(descriptor)

		return LatLngAlt.create(lat, lng, alt)
	}
}
