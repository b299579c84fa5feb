/*
 * Builds lists of service tasks, each paired with an Int, for a task system. allServiceTasks walks
 * every TreespotDatabase and adds that database's tasks plus the offline-data tasks. Offline-data
 * tasks are filtered through SynchronizationPreferences and then picked per OfflineDataType from
 * abstract hooks that subclasses supply. Every call builds fresh lists, so changes to the
 * preferences show up on the next read.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import kotlin.Pair
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

abstract class CoreTreespotServiceTaskProvider(
    private val synchronizationPreferences: SynchronizationPreferences
) : ServiceTaskProvider {

    /**
     * The getter runs on each read. getOfflineDataServiceTasks is called again for every database
     * value, so its pairs are appended once per TreespotDatabase entry.
     */
    override val allServiceTasks: List<Pair<ServiceTask, Int>> get() =
        mutableListOf<Pair<ServiceTask, Int>>().apply {
            TreespotDatabase.values().forEach { treespotDatabase ->
                addAll(
                    getServiceTasksForDatabase(treespotDatabase) + getOfflineDataServiceTasks()
                )
            }
        }

    override fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>> {
        return mutableListOf<Pair<ServiceTask, Int>>().apply {
            OfflineDataType.values().forEach { offlineDataType ->
                addAll(getSynchronizedServiceTasks(offlineDataType))
            }
        }
    }

    override fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>> {
        return mutableListOf<Pair<ServiceTask, Int>>().apply {
            // A type that is not synchronized adds nothing, so with nothing synchronized the
            // result is an empty list.
            if (synchronizationPreferences.isSynchronized(offlineDataType))
                addAll(getServiceTasksForType(offlineDataType))
        }
    }

    override fun getServiceTasksForType(offlineDataType: OfflineDataType) =
        mutableListOf<Pair<ServiceTask, Int>>().apply {
            // Only the five listed types produce tasks. Any other OfflineDataType falls to the
            // empty else branch and yields an empty list.
            when (offlineDataType) {
                OfflineDataType.PHOTOS -> {
                    // distinctBy keeps the first pair for each ServiceTask key. For example,
                    // [(DOWNLOAD_PICTURES_TASK, 1), (DOWNLOAD_PICTURES_TASK, 3)] becomes
                    // [(DOWNLOAD_PICTURES_TASK, 1)]. Duplicates are removed only within one type's
                    // list, not across types.
                    addAll(getOfflinePhotoTasks().distinctBy { it.first.key })
                }
                OfflineDataType.QUEST_MULTIMEDIA -> {
                    addAll(getQuestMultimediaTasks().distinctBy { it.first.key })
                }
                OfflineDataType.AUDIO_GUIDE_MULTIMEDIA -> {
                    addAll(getAudioGuideMultimediaTasks().distinctBy { it.first.key })
                }
                OfflineDataType.PANORAMAS -> {
                    addAll(getPanoramasTasks().distinctBy { it.first.key })
                }
                OfflineDataType.MAP -> {
                    addAll(getMapOfflineTasks().distinctBy { it.first.key })
                }
                else -> {}
            }
        }

    /**
     * These hooks are reached only through getServiceTasksForType, after the synchronization
     * check.
     */
    abstract fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getPanoramasTasks(): List<Pair<ServiceTask, Int>>
    abstract fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>>
}
