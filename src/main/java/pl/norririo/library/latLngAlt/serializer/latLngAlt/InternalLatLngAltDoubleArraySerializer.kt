/*
 * Encodes a LatLngAlt as a flat list of doubles and decodes it back, with isLatitudeFirst setting
 * the order of the first two elements. serialize writes latitude and longitude in ascending index
 * order and adds altitude as a third element only when it is known. deserialize reads elements by
 * index until the decoder reports done, then builds the point through LatLngAlt.create.
 */
package pl.norririo.library.latLngAlt.serializer.latLngAlt

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

class InternalLatLngAltDoubleArraySerializer(val isLatitudeFirst: Boolean) {

	/**
	 * With isLatitudeFirst true, latitude sits at index 0 and longitude at index 1; with false the
	 * two swap, so [23.4, 51.0] then decodes to latitude 51.0.
	 */
	val latIndex = if (isLatitudeFirst) 0 else 1
	val lngIndex = if (isLatitudeFirst) 1 else 0

	val descriptor: SerialDescriptor = ListSerializer(Double.serializer()).descriptor

	fun serialize(encoder: Encoder, obj: LatLngAlt) {
		// The declared size is 3 when altitude is known and 2 otherwise, matching the number of
		// elements written below.
		val compositeEncoder = encoder.beginCollection(descriptor, if (obj.altitude != LatLngAlt.UNKNOWN_ALTITUDE) 3 else 2)

		// Writing the lower index first keeps the output in positional order whichever coordinate
		// comes first.
		if (latIndex < lngIndex) {
			compositeEncoder.encodeDoubleElement(descriptor, latIndex, obj.latitude)
			compositeEncoder.encodeDoubleElement(descriptor, lngIndex, obj.longitude)
		} else {
			compositeEncoder.encodeDoubleElement(descriptor, lngIndex, obj.longitude)
			compositeEncoder.encodeDoubleElement(descriptor, latIndex, obj.latitude)
		}

		// altitude is written only when it is known
		if (obj.altitude != LatLngAlt.UNKNOWN_ALTITUDE) {
			compositeEncoder.encodeDoubleElement(descriptor, 2, obj.altitude)
		}

		compositeEncoder.endStructure(descriptor)
	}

	fun deserialize(decoder: Decoder): LatLngAlt {
		// Any element missing from the input keeps its UNKNOWN default, so a two-element list
		// decodes with an unknown altitude.
		var lat = LatLng.UNKNOWN_LATITUDE
		var lng = LatLng.UNKNOWN_LONGITUDE
		var alt = LatLngAlt.UNKNOWN_ALTITUDE

		val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
		while (true) {
			when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				latIndex -> lat = compositeDecoder.decodeDoubleElement(descriptor, index)
				lngIndex -> lng = compositeDecoder.decodeDoubleElement(descriptor, index)
				// Index 2 is always altitude; any higher index stops decoding with a
				// SerializationException.
				2 -> alt = compositeDecoder.decodeDoubleElement(descriptor, index)
				else -> throw SerializationException("Unknown index $index")
			}
		}
		compositeDecoder.endStructure(descriptor)
		return LatLngAlt.create(lat, lng, alt)
	}
}
