/*
 * Converts @Serializable objects to and from an Android Bundle, giving a fresh BundleEncoder or
 * BundleDecoder the current SerializersModule on each call so their collection counters start at
 * zero. Instances can extend their module with install. The companion's private shared instance
 * keeps the empty module, so the static dump and load never see modules installed elsewhere.
 */
package pl.norririo.library.androidBundleSerialization.bundle

import android.os.Bundle
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.overwriteWith
import kotlinx.serialization.modules.plus

/**
 * An object capable of storing and loading properly-annotated classes in a [Bundle]
 *
 * Any classes dumped and loaded from this object should be annotated as @[Serializable]
 */
class AndroidBundle(
    private var serialModule: SerializersModule = EmptySerializersModule
) {

    companion object {
        private val androidBundle
                by lazy { AndroidBundle() }

        fun <T> dump(serializer: SerializationStrategy<T>, obj: T) =
            androidBundle.dump(serializer, obj)

        fun <T> load(deserializer: DeserializationStrategy<T>, bundle: Bundle) =
            androidBundle.load(deserializer, bundle)
    }

    fun install(
        serialModule: SerializersModule,
        overrideConflict: Boolean = false
    ) {
        // With overwriteWith, the incoming module's serializers replace clashing ones; otherwise
        // the two modules are combined with plus.
        if (overrideConflict)
            this.serialModule = this.serialModule.overwriteWith(serialModule)
        else
            this.serialModule += serialModule
    }

    fun <T> dump(serializer: SerializationStrategy<T>, obj: T): Bundle =
        BundleEncoder(serialModule).dump(serializer, obj)

    fun <T> load(deserializer: DeserializationStrategy<T>, bundle: Bundle): T =
        BundleDecoder(bundle, serialModule).decodeSerializableValue(deserializer)
}
