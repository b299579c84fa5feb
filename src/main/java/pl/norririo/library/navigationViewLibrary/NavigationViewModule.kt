/*
 * Builds the Koin module for this library. Each request for NavigationViewModel gets a new
 * instance, wired to the shared CoroutinePermissions instance. A single AppNavigationController is
 * kept and served wherever a NavigationController is asked for, including the view model's get().
 */
package pl.norririo.library.navigationViewLibrary

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.navigationViewLibrary.controller.AppNavigationController
import pl.norririo.library.navigationViewLibrary.controller.NavigationController

object NavigationViewModule {

    operator fun invoke(): Module {
        return module {
            factory {
                NavigationViewModel(
                    permission = CoroutinePermissions.instance,
                    navigationController = get()
                )
            }
            single {
                AppNavigationController()
            } bind NavigationController::class
        }
    }

}
