/*
 * Helper extensions that build the element list of LatLngAltSecondsTimestampSerializer's
 * descriptor and write each field into it by fixed index. The descript functions must run in the
 * order lat/lng, alt, tstamp, so that the indices 0 to 3 used by the encode functions match.
 */
package pl.norririo.library.latLngAlt.serializer

import kotlin.time.DurationUnit

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.encoding.CompositeEncoder

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.LatLngAltTimestamp

internal fun ClassSerialDescriptorBuilder.descriptLatLng() {
    element(
        "lat",
        Double.serializer().descriptor
    )
    element(
        "lng",
        Double.serializer().descriptor
    )
}

internal fun ClassSerialDescriptorBuilder.descriptAlt() {
    element(
        "alt",
        Double.serializer().descriptor
    )
}

internal fun ClassSerialDescriptorBuilder.descriptTimeStamp() {
    element(
        "tstamp",
        Double.serializer().descriptor
    )
}


internal fun CompositeEncoder.encodeTimestamp(value: LatLngAltTimestamp) {
    // with brings the serializer into scope, so this.descriptor refers to that serializer's
    // descriptor.
    with(LatLngAltSecondsTimestampSerializer) {
        // An unknown timestamp is skipped, so a reader leaves it at its default. A known timestamp
        // is written in seconds, e.g. 1500 ms becomes 1.5.
        if (value.timestamp != LatLngAltTimestamp.UNKNOWN_DURATION) {
            encodeDoubleElement(
                descriptor = this.descriptor,
                index = 3,
                value = value.timestamp.toDouble(DurationUnit.SECONDS)
            )
        }
    }
}

internal fun CompositeEncoder.encodeAltitude(value: LatLngAlt) {
    with(LatLngAltSecondsTimestampSerializer) {
        // Uses the same skip rule as the timestamp, checked against the unknown altitude.
        if (value.altitude != LatLngAlt.UNKNOWN_ALTITUDE) {
            encodeDoubleElement(
                descriptor = this.descriptor,
                index = 2,
                value = value.altitude
            )
        }
    }
}

internal fun CompositeEncoder.encodeLatLng(value: LatLng) {
    with(LatLngAltSecondsTimestampSerializer) {
        // Latitude and longitude are always written, with no unknown check.
        encodeDoubleElement(
            descriptor = this.descriptor,
            index = 0,
            value = value.latitude
        )
        encodeDoubleElement(
            descriptor = this.descriptor,
            index = 1,
            value = value.longitude
        )
    }
}
