/*
 * Builds the Koin module that creates the settings screens' view models: one for database update
 * times and five for offline data (photos, audio, panoramas, map, quests). Each offline view model
 * gets its own data provider, plus synchronization preferences and a service task provider
 * resolved from the container. All of them report to TaskEmitter.BackgroundTaskEmitter. Callers
 * get the module by writing SettingsModule(), which returns the same instance on every call.
 */
package pl.norririo.treespot.application_settings

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.OfflinePhotoDataProvider
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.guide.settings.offlineDataProviders.AudioDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.PanoramaDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.OfflineMapDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.CategoryIconsDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.CategoryMarkersDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.TreespotPhotosDataProvider
import pl.norririo.treespot.application_settings.viewModels.OfflineAudioViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePanoramasViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

object SettingsModule {
    /**
     * The module is built once, when the object is first initialized. Each viewModel block is a
     * factory that runs whenever Koin creates that view model.
     */
    private val settingsModule = module {
        // A fresh DatabaseManagerMemory is built from the application context on every creation
        // instead of being resolved from the container. The get() arguments are matched by type,
        // so Koin throws at creation time if no definition for them is loaded.
        viewModel {
            val taskEmitter = TaskEmitter.BackgroundTaskEmitter
            SettingsDatabaseViewModel(
                taskServiceObserver = taskEmitter,
                updateTimeNetworking = get(),
                databaseUpdateTime = DatabaseManagerMemory(TreespotApplication.application),
                serviceTaskProvider = get()
            )
        }
        viewModel {
            // The photo providers are built anew for each view model. They are wrapped in a single
            // OfflinePhotoDataProvider, which receives the whole list.
            val providers = getPhotoProviders(itemMultimediaRepository = get())
            OfflinePhotosViewModel(
                offlineDataProvider = OfflinePhotoDataProvider(
                    context = TreespotApplication.application,
                    providers = providers
                ),
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskServiceObserver = TaskEmitter.BackgroundTaskEmitter
            )
        }
        // The audio provider is the only piece built here; the repository comes from the
        // container.
        viewModel {
            OfflineAudioViewModel(
                offlineDataProvider = AudioDataProvider(
                    itemMultimediaRepository = get(),
                ),
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskServiceObserver = TaskEmitter.BackgroundTaskEmitter
            )
        }
        // This follows the same pattern as audio, using a panorama provider over the same
        // repository type.
        viewModel {
            OfflinePanoramasViewModel(
                offlineDataProvider = PanoramaDataProvider(
                    itemMultimediaRepository = get()
                ),
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskServiceObserver = TaskEmitter.BackgroundTaskEmitter
            )
        }
        // The map provider needs no arguments and no context.
        viewModel {
            OfflineMapViewModel(
                offlineDataProvider = OfflineMapDataProvider(),
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskServiceObserver = TaskEmitter.BackgroundTaskEmitter
            )
        }
        // The quest provider is looked up by the "quest" qualifier, so a definition must be
        // registered under exactly that name in a loaded module.
        viewModel {
            OfflineQuestsViewModel(
                offlineDataProvider = get(named("quest")),
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
            )
        }
    }

    /**
     * Returns a new list of three providers in a fixed order, all built with the application
     * context. Only the first provider uses the repository.
     */
    internal fun getPhotoProviders(itemMultimediaRepository: ItemMultimediaRepository): List<PhotoDataProvider> {
        return listOf(
            TreespotPhotosDataProvider(
                context = TreespotApplication.application,
                itemMultimediaRepository = itemMultimediaRepository,
            ),
            CategoryIconsDataProvider(TreespotApplication.application),
            CategoryMarkersDataProvider(TreespotApplication.application),
        )
    }

    /**
     * The operator form lets callers write SettingsModule() rather than reading the private
     * property.
     */
    operator fun invoke(): Module = settingsModule
}
