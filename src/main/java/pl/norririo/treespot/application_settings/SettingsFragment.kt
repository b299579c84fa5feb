/*
 * Builds the settings screen: once the view state is restored it ties one database view model and
 * four offline-data view models to their views, observes their one-shot effects, starts them, and
 * sets up the Wi-Fi-only switch, the language icons and the info links. Database state goes to
 * onNewDatabaseResponse, which picks one of three display modes on DatabaseViewBinder. Synchronize
 * effects from any model end in startBgService, which packs task pairs into a Bundle for
 * BackgroundTaskExecutor. A language change rebuilds the screen by popping the current entry and
 * navigating to the settings destination again.
 */
package pl.norririo.treespot.application_settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewEffect
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsViewState
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_settings.binder.DatabaseViewBinder
import pl.norririo.treespot.application_settings.map_area.MapAreaScreen
import pl.norririo.treespot.application_settings.moduleConfiguration.SettingsSettings
import pl.norririo.treespot.application_settings.view.OfflineMapDataView
import pl.norririo.treespot.application_settings.view.OfflinePanoramaDataView
import pl.norririo.treespot.application_settings.view.OfflinePhotosDataView
import pl.norririo.treespot.application_settings.view.OfflineQuestsDataView
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePanoramasViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

/**
 * Settings screen whose setup runs in onViewStateRestored; the internal methods are also reachable
 * from the observer and click objects it creates there.
 */
class SettingsFragment : ArgumentProcessorFragment() {

    override val layoutId: Int = R.layout.fragment_new_settings

    private val synchronizationPreferences: SynchronizationPreferences by inject()

    /**
     * Obtained through Koin's sharedViewModel, so this and the offline-data models are scoped to
     * the host activity and outlive recreateFragment.
     */
    private val databaseViewModel: SettingsDatabaseViewModel by sharedViewModel()

    private val offlinePhotosDataViewModel: OfflinePhotosViewModel by sharedViewModel()

    private val offlineMapsDataViewModel: OfflineMapViewModel by sharedViewModel()

    private val offlineQuestsDataViewModel: OfflineQuestsViewModel by sharedViewModel()

    private val offlinePanoramasDataViewModel: OfflinePanoramasViewModel by sharedViewModel()

    /**
     * Built lazily from view!!, so it must be read only while the view exists; here that holds
     * because its only reader runs from an observer tied to viewLifecycleOwner.
     */
    private val databaseViewBinder: DatabaseViewBinder by lazyFragment { DatabaseViewBinder(view!!) }

    private val backgroundTaskExecutor: BackgroundTaskExecutor by inject()

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()


    /**
     * Runs each time a view is created, and every observer uses viewLifecycleOwner, so observers
     * die with the old view and are not stacked on a new one.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)


        // Null states are skipped, so onNewDatabaseResponse always gets a real SettingsViewState.
        databaseViewModel.viewStateData.observeSkipNull(viewLifecycleOwner) { onNewDatabaseResponse(it) }

        // Quest, map and panorama views also get the file provider for their FileType; the photos
        // view is bound without one.
        requireView().findViewById<OfflineQuestsDataView>(R.id.offline_quests)
            .bindViewModel(offlineQuestsDataViewModel, viewLifecycleOwner, TreespotApplication.fileSettings.getFileProvider(FileType.QUEST))

        requireView().findViewById<OfflinePhotosDataView>(R.id.offline_photos)
            .bindViewModel(offlinePhotosDataViewModel, viewLifecycleOwner)

        requireView().findViewById<OfflineMapDataView>(R.id.offline_maps)
            .bindViewModel(offlineMapsDataViewModel, viewLifecycleOwner, TreespotApplication.fileSettings.getFileProvider(FileType.MAP))

        requireView().findViewById<OfflinePanoramaDataView>(R.id.offline_panoramas)
            .bindViewModel(offlinePanoramasDataViewModel, viewLifecycleOwner, TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA))


        // Each model's effects are consumed as events, with handler objects built around this
        // fragment.
        databaseViewModel.viewEffectData.observeEvent(viewLifecycleOwner, SettingsFragmentOnViewStateRestoredClosure2(this))
        offlineQuestsDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, SettingsFragmentOnViewStateRestoredClosure3(this))
        offlinePhotosDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, SettingsFragmentOnViewStateRestoredClosure4(this))
        offlineMapsDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, SettingsFragmentOnViewStateRestoredClosure5(this))
        offlinePanoramasDataViewModel.viewEffectData.observeEvent(viewLifecycleOwner, SettingsFragmentOnViewStateRestoredClosure6(this))


        // The models are started only after every view is bound and every observer is attached.
        databaseViewModel.start()
        offlinePhotosDataViewModel.start()
        offlineMapsDataViewModel.start()
        offlineQuestsDataViewModel.start()
        offlinePanoramasDataViewModel.start()

        // The saved value is set before the listener below is attached, so this initial assignment
        // does not write the preference back.
        requireView().findViewById<Switch>(R.id.over_wifi).isChecked = synchronizationPreferences.synchronizeOverWifiOnly()

        prepareApplicationVersion(Core.APP_VERSION)

        requireView().findViewById<TextView>(R.id.about_app)?.onClick(SettingsFragmentOnViewStateRestoredClosure7(this))

        requireView().findViewById<TextView>(R.id.policy_privacy)?.onClick(SettingsFragmentOnViewStateRestoredClosure8(this))

        requireView().findViewById<Switch>(R.id.over_wifi).setOnCheckedChangeListener { _, checked ->
            synchronizationPreferences.putSynchronizeOverWifi(checked)
        }

        // The cast throws if the fragment has no host activity or the host is not an
        // AppCompatActivity.
        val languageManager = LanguageManager(activity as AppCompatActivity)

        // Stores "pl" through the manager and then rebuilds the screen so its texts are reloaded.
        requireView().findViewById<ImageView>(R.id.language_pl)?.onClick {
            languageManager.setLanguage(requireContext(), "pl")
            recreateFragment()
        }

        requireView().findViewById<ImageView>(R.id.language_en)?.onClick(SettingsFragmentOnViewStateRestoredClosure11(languageManager, this))

        requireView().findViewById<ImageView>(R.id.language_de)?.onClick(SettingsFragmentOnViewStateRestoredClosure12(languageManager, this))
    }

    /**
     * Delegates to the app navigation from the activity; the view argument is not read, and the
     * signature matches a click handler.
     */
    internal fun navigateToPolicyPrivacy(view: View) {
        appNavigationProvider.appNavigation.openPolicyPrivacy()
    }

    internal fun navigateToAboutApp(view: View) {
        appNavigationProvider.appNavigation.openAboutApp()
    }

    /**
     * Pops this entry and navigates to feature_settings again with the same slide animations in
     * both directions, so a fresh instance is inflated while the activity-scoped view models keep
     * their state.
     */
    internal fun recreateFragment() {
        findNavController().popBackStack()
        findNavController().navigate(
            R.id.feature_settings, null, NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_bottom)
                .setExitAnim(R.anim.slide_out_bottom)
                .setPopEnterAnim(R.anim.slide_in_bottom)
                .setPopExitAnim(R.anim.slide_out_bottom)
                .build()
        )
    }

    /**
     * The order of the branches sets priority: a state with loadingType not NONE and showError
     * true shows loading, not the error. beginDelayedTransition animates the visibility changes
     * made below.
     */
    private fun onNewDatabaseResponse(response: SettingsViewState) {
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.root))

        when {
            response.loadingType != LoadingType.NONE -> {
                databaseViewBinder.hideError()
                databaseViewBinder.showLoading(response.loadingType)
            }

            response.showError -> {
                databaseViewBinder.hideLoading()
                // The retry action asks the model to check the update time again.
                databaseViewBinder.showError(response.errorMessage) {
                    databaseViewModel.checkUpdateTime()
                }
            }

            else -> {
                databaseViewBinder.hideLoading()
                databaseViewBinder.hideError()
                // The binder gets the up-to-date flag and an action that asks the model to update
                // the database.
                databaseViewBinder.showDbInfo(response.isDatabaseUpToDate) { databaseViewModel.onUpdateDatabaseClicked() }
            }
        }
    }

    /**
     * Synchronize is the only case handled; its tasks go straight to the background executor.
     */
    internal fun onNewSettingsDatabaseViewEffect(effect: SettingsDatabaseViewEffect) {
        when (effect) {
            is SettingsDatabaseViewEffect.Synchronize -> startBgService(effect.tasks)
        }
    }


    internal fun onNewOfflineDataViewEffect(effect: OfflineDataViewEffect) {
        when (effect) {
            is OfflineDataViewEffect.Synchronize -> startBgService(effect.tasks)
            // Shown as a long toast using the fragment's context.
            OfflineDataViewEffect.NoInternetError -> {
                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_LONG).show()
            }

            OfflineDataViewEffect.MapCreator -> {
                // Opens the map area picker on the host activity, limited to the zoom range from
                // SettingsSettings.
                MapAreaScreen(SettingsSettings.minOfflineMapsZoom, SettingsSettings.maxOfflineMapsZoom)
                    .start(requireActivity())
            }
        }

    }

    /**
     * Writes "<label>: <version>", for example the label text, a colon, then the value of
     * Core.APP_VERSION.
     */
    private fun prepareApplicationVersion(version: String) {
        requireView().findViewById<TextView>(R.id.application_version).text = "${getString(R.string.application_version)}: $version"
    }

    /**
     * Each pair is written into one Bundle in list order; for [(A, 1), (B, 2)] putServiceTask runs
     * twice, first with A and 1, then with B and 2. An empty list still sends an empty Bundle to
     * the executor.
     */
    private fun startBgService(tasks: List<Pair<ServiceTask, Int>>) {
        val bundle = Bundle().also { bundle ->
            tasks.forEach { task ->
                bundle.putServiceTask(task.first, task.second)
            }
        }
        backgroundTaskExecutor.execute(bundle)
    }
}
