/*
 * Serializable collection of cloud snapshots looked up by tag. When tags are duplicated, both
 * lookups see only the first match.
 */
package pl.norririo.android_map_engine.cloud

import java.io.Serializable

class VisibleCloudStates(private val states: List<VisibleCloudState>) : Serializable {

    fun contains(tag: String): Boolean {
        return states.firstOrNull {
            it.tag == tag
        } != null
    }

    fun getForTag(tag: String): VisibleCloudState? {
        return states.firstOrNull {
            it.tag == tag
        }
    }
}
