package pl.norririo.library.navigationEngine.landmark

/**
 * Turn directions
 */
enum class TurnType(val numberValue: Int) {
    /**
     * Sharp turn to the left
     */
    TURN_SHARP_LEFT(-3),

    /**
     * Turn to left
     */
    TURN_LEFT(-2),

    /**
     * Turn slightly left
     */
    TURN_SLIGHT_LEFT(-1),

    /**
     * Turn slightly right
     */
    TURN_SLIGHT_RIGHT(1),

    /**
     * Turn to right
     */
    TURN_RIGHT(2),

    /**
     * Sharp turn to the right
     */
    TURN_SHARP_RIGHT(3),
    ;

    companion object {
        /**
         * Returns [TurnType] for [number] if existing or throws [NoSuchElementException] if not
         */
        fun fromValue(number: Int): TurnType {
            return values().first { it.numberValue == number }
        }

        /**
         * Returns [TurnType] for [angle] if existing or throws [RuntimeException] if not
         */
        fun fromAngle(angle: Double): TurnType {
            // Anything outside 0..360, including NaN, fails here with IllegalStateException, so
            // the else branch below is never reached.
            check(angle in 0.0..360.0)
            // Adjacent ranges share endpoints and the first match wins. So 60.0 gives
            // TURN_SLIGHT_LEFT, 180.0 gives TURN_SHARP_LEFT and 360.0 gives TURN_SLIGHT_RIGHT.
            // Angles up to 180 turn left and the rest turn right.
            return when (angle) {
                in 0.0..60.0 -> TURN_SLIGHT_LEFT
                in 60.0..120.0 -> TURN_LEFT
                in 120.0..180.0 -> TURN_SHARP_LEFT
                in 180.0..240.0 -> TURN_SHARP_RIGHT
                in 240.0..300.0 -> TURN_RIGHT
                in 300.0..360.0 -> TURN_SLIGHT_RIGHT
                else -> throw IllegalArgumentException("Cannot create turn type from angle $angle")
            }
        }
    }
}
