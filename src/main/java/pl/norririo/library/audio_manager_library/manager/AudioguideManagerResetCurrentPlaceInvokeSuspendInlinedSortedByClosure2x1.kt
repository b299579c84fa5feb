package pl.norririo.library.audio_manager_library.manager

import pl.norririo.library.audio_manager_library.model.AudioPlace

/**
 * Orders audio places by their position in the trip.
 */
class AudioguideManagerResetCurrentPlaceInvokeSuspendInlinedSortedByClosure2x1<T> : Comparator<T>
{
    override fun compare(o1: T, o2: T):
            Int
    {
        // Only usable for AudioPlace elements. Any other type fails the cast with
        // ClassCastException.
        return compareValues((o1 as AudioPlace).position, (o2 as AudioPlace).position)
    }
}
