/*
 * Fills a Koin module with factories for the guide screens' view models and two app-wide
 * singletons. The single invoke method takes the module being built and adds each definition to
 * it, but nothing is created at that point. When something later asks Koin for one of these types,
 * the matching lambda runs. Each get() inside it then pulls a constructor argument from the same
 * dependency graph, chosen by the type of that parameter.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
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

// Registers the guide's view models and singletons in a Koin module.
private object GuideModuleDefinitions : Function1<Module, Unit> {
    /**
     * Declaration order in this body does not matter, since each get() is resolved only when its
     * instance is requested, not when the module is assembled; a dependency missing from the graph
     * shows up as a runtime error at that moment.
     */
    override fun invoke(module: Module) {
        module.viewModel<EventModifiersViewModel> { EventModifiersViewModel(get(), get(), get()) }
        module.viewModel<PlaceModifiersViewModel> { PlaceModifiersViewModel(get(), get(), get()) }
        module.viewModel<TripModifiersViewModel> { TripModifiersViewModel(get(), get()) }


        module.viewModel<ArticleListViewModel> { ArticleListViewModel(get(), get()) }
        module.viewModel<PlaceListViewModel> { PlaceListViewModel(get(), get(), get(),get()) }
        module.viewModel<TripListViewModel> { TripListViewModel(get(), get(), get(),get()) }
        module.viewModel<EventListViewModel> { EventListViewModel(get(), get(), get(),get()) }
        module.viewModel<PanoramaDetailViewModel> { PanoramaDetailViewModel(get(), get()) }
        // The number of get() calls must match the constructor's parameters, so adding a parameter
        // to PlaceDetailViewModel means adding a get() here, and that parameter's type must be
        // registered in the graph.
        module.viewModel<PlaceDetailViewModel> { PlaceDetailViewModel(get(),get(),get(),get(),get(),get(),get(),get(),get(),get()) }
        module.viewModel<EventDetailViewModel> { EventDetailViewModel(get(), get(), get(), get(), get(), get()) }
        module.viewModel<ArticleDetailViewModel> { ArticleDetailViewModel(get(), get(), get(), get(), get(), get(), get()) }
        module.viewModel<TripDetailFeatureViewModel> { TripDetailFeatureViewModel() }
        module.viewModel<TripContentViewModel> { TripContentViewModel(get(), get(), get()) }
        module.viewModel<TripMapViewModel> { TripMapViewModel(get(), get(), get(), get(), get()) }

        module.viewModel<FavouritesViewModel> { FavouritesViewModel(get(), get(), get(), get(), get(),get()) }

        // One sensor controller is shared by every consumer, and bind makes requests for
        // FollowRotationController return that same instance; androidContext() works only if Koin
        // was started with an Android context.
        module.single<SensorFollowRotationController> { SensorFollowRotationController(androidContext()) } bind FollowRotationController::class
        // Because of bind, anything depending on DatabaseUpdateTime receives this same
        // DatabaseManagerMemory object, so both lookups share its state.
        module.single<DatabaseManagerMemory> { DatabaseManagerMemory(androidContext(), get(), get(), get(), get(), get(),get(),get(),get(),get(),get()) } bind DatabaseUpdateTime::class

        module.viewModel<UserLocationViewModel> { UserLocationViewModel(get()) }

    }
}
