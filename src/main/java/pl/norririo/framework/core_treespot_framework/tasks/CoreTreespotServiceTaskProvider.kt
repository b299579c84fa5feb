package pl.norririo.framework.core_treespot_framework.tasks

import kotlin.Pair
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

abstract class CoreTreespotServiceTaskProvider(
    private val synchronizationPreferences: SynchronizationPreferences
) : ServiceTaskProvider {

    override fun getAllServiceTasks(): List<Pair<ServiceTask, Int>> =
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
            if (synchronizationPreferences.isSynchronized(offlineDataType))
                addAll(getServiceTasksForType(offlineDataType))
        }
    }

    override fun getServiceTasksForType(offlineDataType: OfflineDataType) =
        mutableListOf<Pair<ServiceTask, Int>>().apply {
            when (offlineDataType) {
                OfflineDataType.PHOTOS -> {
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

    abstract fun getAudioGuideMultimediaTasks(): MutableList<Pair<ServiceTask, Int>>
    abstract fun getMapOfflineTasks(): MutableList<Pair<ServiceTask, Int>>
    abstract fun getOfflinePhotoTasks(): MutableList<Pair<ServiceTask, Int>>
    abstract fun getPanoramasTasks(): MutableList<Pair<ServiceTask, Int>>
    abstract fun getQuestMultimediaTasks(): MutableList<Pair<ServiceTask, Int>>
}
