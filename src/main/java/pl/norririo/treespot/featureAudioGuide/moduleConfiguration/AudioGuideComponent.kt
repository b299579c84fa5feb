/*
 * Registers the audio guide feature with the application. getModules supplies four Koin modules
 * for the feature, its database, its repository and audio playback. getBackgroundTasks supplies
 * one task that loads audio from the trip category id held in ApplicationPreferences.
 * getServiceTaskProvider returns an AudioGuideSerivceTaskProvider built on the given
 * synchronization preferences.
 */
package pl.norririo.treespot.featureAudioGuide.moduleConfiguration

import android.os.Bundle

import org.koin.core.module.Module

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.treespot_audioguide_framework.AudioGuideRepositoryModule
import pl.norririo.framework.treespot_audioguide_framework.backgroundTasks.AudioGuideTaskProvider
import pl.norririo.library.audio_manager_library.AudioGuideDatabaseModule
import pl.norririo.library.audio_utils_library.module.AudioPlayerModule
import pl.norririo.treespot.application_core.ApplicationPreferences

object AudioGuideComponent : ApplicationComponent {

    override fun getModules(): List<Module> = listOf(
        AudioGuideModule(),
        AudioGuideDatabaseModule(),
        AudioGuideRepositoryModule(),
        AudioPlayerModule()
    )

    /**
     * extras is not read, so the task list does not depend on it.
     */
    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        return listOf(
            AudioGuideTaskProvider().getLoadAudioFromTripCategoryTask(ApplicationPreferences.AUDIOGUIDE_TRIP_CATEGORY_ID)
        )
    }

    /**
     * A new provider is created on every call, bound to the preferences passed in.
     */
    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider {
        return AudioGuideSerivceTaskProvider(preferences)
    }
}
