/*
 * Describes map camera moves as immutable values: to one point, to a point with optional zoom,
 * tilt and bearing, attribute-only changes, or fitting a point list with uniform or per-side
 * padding. Every variant supplies the base's animate flag and optional duration. Both point-list
 * variants override equality and hashing so the same points in any order match, using the shared
 * sorted helper, and compute their bounds lazily on first read.
 */
package pl.norririo.map_engine.cameraUpdate

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds

sealed class CameraPositionUpdate {

    companion object {
        /**
         * Lives on the companion so all variants can share one value, while the variants
         * themselves default duration to null.
         */
        val defaultAnimationDuration = 800.milliseconds
    }

    // Compares point lists regardless of the order of their elements.
    protected fun List<LatLng>.equalsIgnorePosition(other: List<LatLng>): Boolean {
        // A cheap early exit. The sorted comparison below compares element by element, so
        // duplicate counts matter: [A, A, B] does not equal [A, B, B].
        if (size != other.size)
            return false
        if (sorted() != other.sorted())
            return false
        return true
    }

    protected fun List<LatLng>.sorted(): List<LatLng> {
        // sortedBy is stable, so the second pass orders by longitude and keeps latitude order
        // among equal longitudes. For example, (lat 1, lng 5), (lat 2, lng 3) becomes (2, 3), (1,
        // 5).
        return this.sortedBy { it.latitude }.sortedBy { it.longitude }
    }

    abstract val animate: Boolean
    abstract val duration: Duration?

    data class ToPoint(
        val latLng: LatLng,
        override val animate: Boolean = false,
        override val duration: Duration? = null,
    ) : CameraPositionUpdate()

    data class ToPointZoom(
        val position: LatLng,
        val zoom: Double? = null,
        override val animate: Boolean = false,
        val tilt: Double? = null,
        val bearing: Double? = null,
        val dontZoomOut: Boolean = true,
        override val duration: Duration? = null,
    ) : CameraPositionUpdate()

    data class WithAttributes(
        override val animate: Boolean = false,
        val zoom: Double? = null,
        val tilt: Double? = null,
        val bearing: Double? = null,
        val dontZoomOut: Boolean = true,
        override val duration: Duration? = null,
    ) : CameraPositionUpdate()

    data class ToPointList(
        val points: List<LatLng>,
        val padding: Int = 0,
        override val animate: Boolean = false,
        override val duration: Duration? = null,
    ) : CameraPositionUpdate() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToPointList) return false
            if (!points.equalsIgnorePosition(other.points)) return false
            // Duration is not compared, so two updates that differ only in duration are equal.
            return padding == other.padding && (animate == other.animate)
        }

        // Declared in the body rather than the constructor, so it stays out of the generated copy
        // and toString and is built once, on first read.
        val bounds by lazy { MapBounds.fromOrNull(points) }

        override fun hashCode(): Int {
            // Hashes the sorted list so that reordered points give the same hash, as equals
            // requires. Duration is left out here too.
            var result = points.sorted().hashCode()
            result = 31 * result + padding
            result = 31 * result + animate.hashCode()
            return result
        }
    }

    data class ToPointListCustomPadding(
        val points: List<LatLng>,
        val paddingLeft: Int = 0,
        val paddingTop: Int = 0,
        val paddingRight: Int = 0,
        val paddingBottom: Int = 0,
        override val animate: Boolean = false,
        override val duration: Duration? = null,
    ) : CameraPositionUpdate() {

        val bounds by lazy { MapBounds.fromOrNull(points) }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToPointListCustomPadding) return false
            if (!points.equalsIgnorePosition(other.points)) return false
            if (paddingLeft != other.paddingLeft) return false
            if (paddingTop != other.paddingTop) return false
            if (paddingRight != other.paddingRight) return false
            if (paddingBottom != other.paddingBottom) return false
            return animate == other.animate
        }

        override fun hashCode(): Int {
            var result = points.sorted().hashCode()
            result = 31 * result + paddingLeft
            result = 31 * result + paddingTop
            result = 31 * result + paddingRight
            result = 31 * result + paddingBottom
            result = 31 * result + animate.hashCode()
            return result
        }
    }
}
