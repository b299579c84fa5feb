/*
 * Defines a fixed set of ServiceTask entries. Each entry pairs a string key with a TaskType.
 * @Parcelize makes the enum Parcelable so entries can be put in Android bundles and intents.
 * Several entries share a TaskType; for example, seven entries use TaskType.MAP.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

@Parcelize
enum class TreespotTaskConstants(override val key: String, override val type: TaskType) :
    ServiceTask,
    Parcelable {
    /**
     * Keys should stay unique, because the provider's distinctBy treats entries with equal keys as
     * one task.
     */
    UPDATE_DATABASE_TASK("updateDatabaseTask", TaskType.DATABASE),
    DOWNLOAD_PICTURES_TASK("downloadPicturesTask", TaskType.OFFLINE_PHOTOS),
    DOWNLOAD_AUDIO_TASK("downloadAudioTask", TaskType.OFFLINE_MULTIMEDIA),
    DOWNLOAD_PANORAMA_TASK("downloadPanoramaTask", TaskType.OFFLINE_MULTIMEDIA),
    DOWNLOAD_MAP_TASK("downloadMapTask", TaskType.OFFLINE_MAP),
    DOWNLOAD_AMISTAD_MAP_TASK("downloadAmistadMapTask", TaskType.OFFLINE_MAP),
    CREATE_NAVIGATION_ROUTER_TASK("createNavigationRouterTask", TaskType.MAP),
    CREATE_ANY_ROUTER_TASK("createAnyRouterTask", TaskType.MAP),
    CREATE_BASE_ROUTER_TASK("createBaseRouterTask", TaskType.MAP),
    CLEAR_IMAGE_CACHE("clearImageCache", TaskType.MULTIMEDIA),
    LOAD_GPX_FILES("loadGpxFiles", TaskType.MAP),
    EXTRACT_AUDIO_FILES("extractAudioFiles", TaskType.MAP),
    LOAD_ROUTER_PARAM_COLORS("loadRouterParamColors", TaskType.MAP),
    DOWNLOAD_GPX_TASK("downloadGpxTask", TaskType.MAP);

    /**
     * Returns the key rather than the enum name. For example, string conversion gives
     * "updateDatabaseTask" instead of "UPDATE_DATABASE_TASK".
     */
    override fun toString(): String = key
}
