/*
 * Snaps a horizontal drag translation onto evenly spaced points between two boundaries, and
 * converts between translation and percent. The constructor builds chunkCount + 1 points that
 * start at 0 and are spaced by the whole distance divided by chunkCount. It then picks a policy
 * from the sign of the left boundary. The positive policy works with the points as they are. The
 * negative policy treats translations below zero as mirrored points.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import kotlin.math.abs

class DragProgress(leftBoundary: Float, rightBoundary: Float, chunkCount: Int) {
    private val wholeDistance = rightBoundary - leftBoundary
    private val chunkDistance: Float = wholeDistance / chunkCount
    /**
     * Points are always non-negative, whichever policy uses them; for example, boundaries 0 and
     * 200 with 4 chunks give 0, 50, 100, 150 and 200.
     */
    private val correctPoints = (0..chunkCount).map { i ->
        i * chunkDistance
    }

    val isNegative = leftBoundary < 0f
    private val policy: ProgressPolicy = if (isNegative) NegativeProgress(correctPoints) else PositiveProgress(correctPoints)

    fun findClosest(entryPoint: Float): Float = policy.findClosest(entryPoint)

    fun findPercent(resultPoint: Int): Int = policy.findPercent(resultPoint)

    fun findTranslationByPercent(percent: Int): Float {
        return policy.findTranslationByPercent(percent, wholeDistance)
    }

    private interface ProgressPolicy {
        fun findClosest(entryPoint: Float) : Float
        fun findPercent(percent: Int): Int
        fun findTranslationByPercent(percent: Int, wholeDistance: Float): Float
    }

    private class PositiveProgress(val correctPoints: List<Float>) : ProgressPolicy {
        override fun findClosest(entryPoint: Float): Float {
            // The reduce replaces the best pair only on a strictly smaller distance, so a tie
            // keeps the earlier point: with 75 between 50 and 100, the result is 50.
            return correctPoints.map { correctPoint ->
                abs(correctPoint - entryPoint) to correctPoint
            }.reduce { acc, pair ->
                if (acc.first > pair.first) pair else acc
            }.second
        }

        override fun findPercent(percent: Int): Int = percent

        override fun findTranslationByPercent(percent: Int, wholeDistance: Float): Float {
            return wholeDistance * (percent / 100f)
        }
    }

    private class NegativeProgress(val correctPoints: List<Float>) : ProgressPolicy {
        override fun findClosest(entryPoint: Float): Float {
            // An entry at or above zero returns the largest point unnegated; the caller's clamp to
            // its right boundary then limits it.
            if (entryPoint >= 0f) return correctPoints.maxOrNull()!!

            // Snaps by distance from zero and negates the result, so -60 with points 0, 50 and 100
            // becomes -50.
            val abs = abs(entryPoint)

            return correctPoints.map { correctPoint ->
                abs(correctPoint - abs) to correctPoint
            }.reduce { acc, pair ->
                if (acc.first > pair.first) pair else acc
            }.second.let { -it }
        }

        /**
         * Turns the negative percent from a leftward drag into its share from the left: -25
         * becomes 75, and 0 becomes 100.
         */
        override fun findPercent(percent: Int) = if (percent <= 0) percent + 100 else percent

        override fun findTranslationByPercent(percent: Int, wholeDistance: Float): Float {
            // Mirrors the percent mapping: with a distance of 200 and 75 percent, this gives -(200
            // * 0.25) = -50.
            return -(wholeDistance * ((100 - percent) / 100f))
        }
    }
}
