/*
 * Holds an event that, when erasing is enabled, only the first synchronized read receives.
 */
package pl.norririo.framework.core.singleEvent

class EventLiveSupervisor<T>(event: T, private val shouldBeErased: Boolean = false) {
    private var eventReference: T? = event

    @get:Synchronized
    val event: T? get() = eventReference.also { if (shouldBeErased) eventReference = null }

}
