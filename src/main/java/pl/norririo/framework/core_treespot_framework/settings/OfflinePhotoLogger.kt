/*
 * BaseLogger named OFFLINE_PHOTO that writes one line per photo load, reporting success or failure
 * with the type and URL.
 */
package pl.norririo.framework.core_treespot_framework.settings

import pl.norririo.treespot.coretreespotbridge.logger.BaseLogger

object OfflinePhotoLogger :
    BaseLogger("OFFLINE_PHOTO") {
    fun logSuccessLoading(url: String, type: String) {
        logln("Loading success for $type: $url")
    }

    fun logFailLoading(url: String, type: String) {
        logln("Loading fail for $type: $url")
    }
}
