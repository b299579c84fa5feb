/*
 * Round-trips a Parcelable through a Bundle and raw Parcel bytes, so a test can check that it
 * survives marshalling. The value is stored under its class name, the bundle is turned into bytes,
 * and then the bundle is read back and the same key is fetched.
 */
package pl.norririo.framework.core.parcelable

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

inline fun <reified R : Parcelable> R.testParcel(): R {
    val marshalled = marshallParcelable(this)
    return unmarshallParcelable(marshalled)
}

inline fun <reified R : Parcelable> marshallParcelable(parcelable: R): ByteArray {
    val bundle = Bundle().apply { putParcelable(R::class.java.name, parcelable) }
    return marshall(bundle)
}

fun marshall(bundle: Bundle): ByteArray {
    return Parcel.obtain().use { parcel ->
        parcel.writeBundle(bundle)
        parcel.marshall()
    }
}

inline fun <reified R : Parcelable> unmarshallParcelable(bytes: ByteArray): R {
    // The class loader is set before getParcelable so the bundle can resolve R's class.
    val bundle = unmarshall(bytes).readBundle()!!.apply { classLoader = R::class.java.classLoader }
    @Suppress("UNCHECKED_CAST")
    return bundle.getParcelable<R>(R::class.java.name)!!
}

fun unmarshall(bytes: ByteArray): Parcel {
    val parcel = Parcel.obtain()
    parcel.unmarshall(bytes, 0, bytes.size)
    // Rewinding lets readBundle start from the first byte.
    parcel.setDataPosition(0)
    return parcel
}

private fun <T> Parcel.use(block: (Parcel) -> T): T {
    try {
        return block(this)
    } finally {
        // Recycling in finally returns the parcel even if block throws.
        recycle()
    }
}
