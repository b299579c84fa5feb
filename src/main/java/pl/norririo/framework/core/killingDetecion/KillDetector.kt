package pl.norririo.framework.core.killingDetecion

/**
 * Application might be killed, it's really easy to check it.
 */
object KillDetector {
    private var alive: Boolean? = null

    fun prepare() {
        alive = true
        println("PREPARING alive is $alive")
    }

    fun wasKilled(): Boolean {
        println("ASKING IF WAS KILLED! $alive")
        // Null means prepare() has not run since this process started.
        return alive == null
    }
}
