/*
 * Koin module that registers singletons for update-time networking and synchronization
 * preferences; calling BaseSettingsModule() returns this same module.
 */
package pl.norririo.framework.core_treespot_framework.settings

import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.settings.cache.CachedSynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.update.networking.CachedUpdateTimeNetworking
import pl.norririo.framework.core_treespot_framework.update.networking.RetrofitUpdateTimeNetworking
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeApi
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking

object BaseSettingsModule {
    operator fun invoke() = baseSettingsNetworkModule

    val baseSettingsNetworkModule = module {
        // UpdateTimeApi must be registered by another loaded module, or resolving this fails at
        // runtime.
        single<UpdateTimeNetworking> { RetrofitUpdateTimeNetworking(get<UpdateTimeApi>()) }
        // get() resolves whatever type the CachedUpdateTimeNetworking constructor declares, from
        // this or another loaded module.
        single { CachedUpdateTimeNetworking(get()) }
        single<SynchronizationPreferences> { CachedSynchronizationPreferences() }
    }
}
