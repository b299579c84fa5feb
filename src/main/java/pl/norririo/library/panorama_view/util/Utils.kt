/*
 * Singleton holding a shared float constant for the panorama view.
 */
package pl.norririo.library.panorama_view.util

object Utils {

    const val SCALE_STATIC = 0.5f
}
