/*
 * Declares a Koin module with one singleton ServiceTaskProvider, a TreespotServiceTaskProvider
 * built from a dependency Koin resolves. Calling ServiceModule() returns this module.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.service

import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider

object ServiceModule {
    operator fun invoke() = serviceModule
    private val serviceModule = module {
        single<ServiceTaskProvider> {
            TreespotServiceTaskProvider(get())
        }
    }
}
