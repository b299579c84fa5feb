/*
 * Registers the guide screens' view models with Koin, along with two shared singletons: a
 * sensor-based rotation controller and the database memory object. Each viewModel block is a
 * factory that Koin runs when a screen asks for that view model. Each get() inside a block
 * resolves one constructor argument by type from the definitions loaded into the container.
 * Permission and location-request settings are passed as fixed objects instead of being resolved.
 * Nothing is created until it is requested, so a missing definition only shows up when the view
 * model that needs it is first built.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.mapButtonsLibrary.userLocation.FollowRotationController
import pl.norririo.library.mapButtonsLibrary.userLocation.SensorFollowRotationController
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.treespot.appGuide.article.detail.view.ArticleDetailViewModel
import pl.norririo.treespot.appGuide.article.list.view.ArticleListViewModel
import pl.norririo.treespot.appGuide.event.detail.EventDetailViewModel
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.appGuide.event.modifier.EventModifiersViewModel
import pl.norririo.treespot.appGuide.favourites.FavouritesViewModel
import pl.norririo.treespot.appGuide.panorama.detail.PanoramaDetailViewModel
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.place.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.appGuide.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.appGuide.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.appGuide.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuide.trip.modifier.TripModifiersViewModel
import pl.norririo.treespot.application_core.LocationRequests

/**
 * The invoke operator lets callers write GuideModule() to get the module, and each call builds a
 * new Module holding the same definitions.
 */
object GuideModule {
    operator fun invoke(): Module = module {
        // A viewModel definition gives one instance per ViewModelStoreOwner, kept across
        // configuration changes, rather than a new one for each injection.
        viewModel {
            EventModifiersViewModel(
                get(),
                get()
            )
        }
        viewModel {
            PlaceModifiersViewModel(
                get(),
                get(),
            )
        }
        viewModel {
            TripModifiersViewModel(
                get(),
                get(),
            )
        }
        viewModel {
            ArticleListViewModel(
                get()
            )
        }
        viewModel {
            PlaceListViewModel(
                get(),
                get()
            )
        }
        viewModel {
            TripListViewModel(
                get()
            )
        }
        viewModel {
            EventDetailViewModel(
                get(),
                get()
            )
        }
        viewModel {
            ArticleDetailViewModel(
                get()
            )
        }
        viewModel {
            // Positional arguments must match the constructor order: the first and third come from
            // the container, and the second is always the shared permission object.
            TripDetailFeatureViewModel(
                get(),
                CoroutinePermissions.instance, get()
            )
        }
        viewModel {
            TripContentViewModel(
                get(),
                CoroutinePermissions.instance
            )
        }
        viewModel { TripMapViewModel() }
        // These three pass a ready definition object instead of an inline lambda, and Koin uses it
        // as the factory in the same way as the blocks above.
        viewModel<EventListViewModel>(definition = GuideModuleInvokeClosure1x7)
        viewModel<PanoramaDetailViewModel>(definition = GuideModuleInvokeClosure1x8)
        viewModel<PlaceDetailViewModel>(definition = GuideModuleInvokeClosure1x9)
        viewModel {
            FavouritesViewModel(
                get(),
                get(),
                get(),
                get()
            )
        }
        // A single is built on first request and reused for the container's lifetime; bind also
        // registers it under FollowRotationController, so requests for that type get this same
        // object.
        single {
            SensorFollowRotationController(
                CoroutinePermissions.instance,
                LocationRequests.fastLocationRequest
            )
        } bind FollowRotationController::class
        // The value is registered under the static type of the memory property, and every later
        // get() for that type returns this one value.
        single { TreespotDatabaseManager.memory }
        viewModel {
            UserLocationViewModel(
                CoroutinePermissions.instance,
                get(),
                LocationRequests.fastLocationRequest
            )
        }
    }
}
