@file:JvmName("AndroidBundleKt")

package pl.norririo.library.androidBundleSerialization.bundle

import android.os.Bundle
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * Puts the [obj] that matches the [serializer] to this [Bundle].
 *
 * @return the original bundle with [obj] put into it
 */
fun <T> Bundle.put(serializer: SerializationStrategy<T>, obj: T, key: String): Bundle {
    // The object goes into its own nested Bundle under the key, so its tags cannot clash with
    // other keys here.
    putBundle(key, AndroidBundle.dump(serializer, obj))
    return this
}

/**
 * Gets the object previously put into this bundle that matches the [serializer]
 * under the [key]
 *
 * @return the [serializer]-matching object, or null if no object was found under the [key]
 */
fun <T> Bundle.get(serializer: DeserializationStrategy<T>, key: String): T? =
    getBundle(key)?.let { bundle -> AndroidBundle.load(serializer, bundle) }
