/*
 * A Moshi adapter that turns field keys with message arrays into error events.
 */
package pl.norririo.framework.core.forms

import com.squareup.moshi.FromJson
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

class FormSupervisorAdapter(vararg singleLiveEventKeys: String) {

    private val keys = singleLiveEventKeys

    @FromJson
    fun fromJson(hashMap: Map<String, Array<String>>): Map<String, EventLiveSupervisor<String>> {
        // Keeps only the first message for each key and flags keys passed to the constructor; an
        // empty array throws.
        return hashMap.mapValues { (key, messages) ->
            EventLiveSupervisor(messages.first(), keys.contains(key))
        }
    }
}
