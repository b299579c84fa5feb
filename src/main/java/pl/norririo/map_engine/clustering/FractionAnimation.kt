/*
 * Calls a listener once per step with a rising progress fraction, delaying an equal share of the
 * duration after each.
 */
package pl.norririo.map_engine.clustering

import kotlin.time.Duration

import kotlinx.coroutines.delay

import pl.norririo.map_engine.clustering.fraction.Fraction

internal class FractionAnimation private constructor(
    val steps: Int,
    val duration: Duration
) {
    suspend fun start(listener: (Fraction) -> Unit) {
        val progressStep = 100.0 / steps
        var progress = 0.0
        val delayTime = duration / steps
        repeat(steps) {
            // With 4 steps: 0, 0.25, 0.5, 0.75; never 1.
            listener(Fraction(progress.toFloat() / 100.0f))
            progress += progressStep
            delay(delayTime)
        }
    }
}
