/*
 * Holds a button state and the state that follows it. It can also be built from a Pair.
 */
package library.admistad.pl.map_library.LocationButton

class LocationButtonSequence(val state: LocationButtonState, val nextState: LocationButtonState) {

    constructor(pair: Pair<LocationButtonState, LocationButtonState>) : this(pair.first, pair.second)
}
