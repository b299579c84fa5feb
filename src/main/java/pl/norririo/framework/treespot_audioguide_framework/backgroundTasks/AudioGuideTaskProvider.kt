/*
 * Builds the audioguide loading tasks for the task system. Each factory method wraps its IDs in a
 * new task instance and returns it as the base BackgroundTask type, so callers never depend on the
 * concrete class.
 */
package pl.norririo.framework.treespot_audioguide_framework.backgroundTasks

import pl.norririo.framework.core.taskSystem.BackgroundTask

class AudioGuideTaskProvider {
    fun getLoadAudioFromCategoryTask(categoryId: Int): BackgroundTask = LoadAudioFromCategoryTask(categoryId)
    fun getLoadAudioFromCategoriesTask(categoryIds: List<Int>): BackgroundTask = LoadAudioFromCategoriesTask(
        categoryIds
    )
    fun getLoadAudioFromTripTask(tripId: Int): BackgroundTask = LoadAudioFromTripTask(tripId)
    fun getLoadAudioFromTripCategoryTask(categoryId: Int): BackgroundTask = LoadAudioFromTripCategoryTask(
        categoryId
    )
    fun getLoadBeaconAudioFromTripTask(tripId: Int, itemId: Int): BackgroundTask = LoadBeaconAudioFromTripTask(
        tripId, itemId
    )
    fun getLoadBeaconFromPlacesTask(itemId: Int): BackgroundTask = LoadBeaconAudioFromPlacesTask(
        itemId
    )
    fun getLoadBeaconAudioFromCategoryTask(categoryId: Int, itemId: Int): BackgroundTask =
        LoadBeaconAudioFromCategoryTask(categoryId, itemId)

    /**
     * The places task takes no arguments, so it is built once when the provider is constructed
     * rather than on request like the factory-made tasks.
     */
    val tasks: List<BackgroundTask> = listOf(
        LoadAudioFromPlacesTask()
    )
}
