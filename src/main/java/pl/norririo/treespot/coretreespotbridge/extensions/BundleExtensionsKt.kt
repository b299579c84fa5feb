/*
 * Writes and reads a category and positions in a Bundle: the category as its text and positions as
 * ProtoBuf bytes. The put functions return the bundle for chaining.
 */
@file:JvmName("BundleExtensionsKt")

package pl.norririo.treespot.coretreespotbridge.extensions

import android.os.Bundle
import kotlinx.serialization.KSerializer
import kotlinx.serialization.protobuf.ProtoBuf
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLng.LatLngSerializer
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

const val CATEGORY_TYPE_KEY = "CATEGORY_TYPE"
private const val LAT_LNG_ALT_KEY = "LAT_LNG_ALT"
private const val LAT_LNG_KEY = "LAT_LNG"

fun Bundle.putCategoryType(type: CategoryType): Bundle {
    // PLACE is stored as "object".
    putString(CATEGORY_TYPE_KEY, type.text)
    return this
}

fun Bundle.getCategoryType(): CategoryType {
    // A missing key hands an empty string to fromString.
    return CategoryType.fromString(getString(CATEGORY_TYPE_KEY) ?: "")
}

/**
 * With the default key, a bundle holds one position of each kind. Distinct keys keep several, and
 * each must be read back with the same key.
 */
fun Bundle.putLatLngAlt(position: LatLngAlt, key: String = LAT_LNG_ALT_KEY): Bundle {
    putKotlinSerializable(key, position, LatLngAltSerializer)
    return this
}

fun Bundle.getLatLngAlt(key: String = LAT_LNG_ALT_KEY): LatLngAlt? {
    return getKotlinSerializable(key, LatLngAltSerializer)
}

fun Bundle.putLatLng(position: LatLng, key: String = LAT_LNG_KEY): Bundle {
    putKotlinSerializable(key, position, LatLngSerializer)
    return this
}

fun Bundle.getLatLng(key: String = LAT_LNG_KEY): LatLng? {
    return getKotlinSerializable(key, LatLngSerializer)
}

fun <T> Bundle.putKotlinSerializable(key: String, entity: T, serializer: KSerializer<T>) {
    putByteArray(key, ProtoBuf.encodeToByteArray(serializer, entity))
}

fun <T> Bundle.getKotlinSerializable(key: String, serializer: KSerializer<T>): T? {
    // Returns null only when no bytes are stored. Malformed bytes make ProtoBuf decoding throw,
    // which is not caught here.
    val byteArray = getByteArray(key) ?: return null
    return ProtoBuf.decodeFromByteArray(serializer, byteArray)
}
