/*
 * Maps each turn type to its string, icon and map-marker resources, so callers can render a turn
 * from its TurnType alone.
 */
package pl.norririo.library.navigationViewLibrary

import pl.norririo.library.navigationEngine.landmark.TurnType

/**
 * @return [Int] indicating string resource id.
 */
val TurnType.textResource: Int
    get() = when (this) {
        // The when has no else branch. A new TurnType value will stop these getters from compiling
        // until it is given a resource in each of them.
        TurnType.TURN_SLIGHT_LEFT -> R.string.turn_slight_left
        TurnType.TURN_LEFT -> R.string.turn_left
        TurnType.TURN_SHARP_LEFT -> R.string.turn_sharp_left
        TurnType.TURN_SLIGHT_RIGHT -> R.string.turn_slight_right
        TurnType.TURN_RIGHT -> R.string.turn_right
        TurnType.TURN_SHARP_RIGHT -> R.string.turn_sharp_right
    }

/**
 * @return [Int] indicating drawable resource id.
 */
val TurnType.iconResource: Int
    get() = when (this) {
        // Slight turns use the drawables named light, and sharp turns use those named sharp.
        TurnType.TURN_SLIGHT_LEFT -> R.drawable.turn_left_light_icon
        TurnType.TURN_LEFT -> R.drawable.turn_left_icon
        TurnType.TURN_SHARP_LEFT -> R.drawable.turn_left_sharp_icon
        TurnType.TURN_SLIGHT_RIGHT -> R.drawable.turn_right_light_icon
        TurnType.TURN_RIGHT -> R.drawable.turn_right_icon
        TurnType.TURN_SHARP_RIGHT -> R.drawable.turn_right_sharp_icon
    }

/**
 * @return [Int] indicating drawable resource id of the turn marker.
 */
val TurnType.markerResource: Int
    get() = when (this) {
        // Markers follow the same left/right and slight/sharp pairing as the icons, but come from
        // the separate marker drawables.
        TurnType.TURN_SLIGHT_LEFT -> R.drawable.turn_left_light_marker
        TurnType.TURN_LEFT -> R.drawable.turn_left_marker
        TurnType.TURN_SHARP_LEFT -> R.drawable.turn_left_sharp_marker
        TurnType.TURN_SLIGHT_RIGHT -> R.drawable.turn_right_light_marker
        TurnType.TURN_RIGHT -> R.drawable.turn_right_marker
        TurnType.TURN_SHARP_RIGHT -> R.drawable.turn_right_sharp_marker
    }
