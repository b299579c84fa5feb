/*
 * Supplies the settings module's background work: it registers no Koin modules, no service task
 * provider and nothing at start, only a single map download task. getBackgroundTasks takes offline
 * map bounds from the caller's extras or the defaults in SettingsSettings. It packs them with the
 * fixed zoom range into a fresh Bundle for DownloadMapTask.
 */
package pl.norririo.treespot.application_settings.moduleConfiguration

import android.os.Bundle
import com.google.android.gms.maps.model.LatLngBounds
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.guide.backgroundTasks.DownloadMapTask
import java.io.Serializable

object SettingsComponent: ApplicationComponent {

    override fun getModules(): List<Module> = listOf()

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        // A value of any other type under this key is treated like a missing one and gives the
        // default area.
        val extrasBounds = extras.get("offlineMapsBounds")
        // Falls back to the default area when no bounds were passed in
        val bounds = extrasBounds as? LatLngBounds ?: SettingsSettings.offlineMapsBounds
        val args = Bundle().apply {
            putParcelable("offlineMapsBounds", bounds)
            putSerializable("minOfflineMapsZoom", SettingsSettings.minOfflineMapsZoom as Serializable)
            putSerializable("maxOfflineMapsZoom", SettingsSettings.maxOfflineMapsZoom as Serializable)
        }
        return listOf(
            DownloadMapTask(args)
        )
    }

    override fun getServiceTaskProvider(preferences: SynchronizationPreferences) = null

    override fun initStartTasks(bundle: Bundle) {}
}
