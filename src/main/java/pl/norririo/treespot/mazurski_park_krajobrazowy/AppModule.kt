/*
 * Declares the Koin dependency graph for this park app: a background executor, the home screen's
 * view model, a home search engine built from five search sources, and implementations for
 * navigation and map segment styling. The view model resolves the place and trip repositories,
 * plus the engine qualified as "home", from this same graph, so that qualifier must match the
 * factory below. The repositories are not declared here, so they must come from another module
 * loaded with this one or resolution fails.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.appGuide.map.AppStyledSegmentDecorator
import pl.norririo.treespot.application_core.ScreenSearchSource
import pl.norririo.treespot.application_core.app.AppNavigationFactory
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.source.ArticleSearchSource
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.mazurski_park_krajobrazowy.home.HomeViewModel
import pl.norririo.treespot.mazurski_park_krajobrazowy.navigation.DefaultAppNavigationFactory
import pl.norririo.treespot.mazurski_park_krajobrazowy.service.AppServiceExecutor
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.search.source.QuestSearchSource

object AppModule {
    /**
     * Each call to AppModule() builds a new module. createdAtStart = false keeps the singletons
     * lazy, so each one is created on its first lookup.
     */
    operator fun invoke() = module(createdAtStart = false) {
        // One shared executor, also registered under BackgroundTaskExecutor, so anything asking
        // for that interface gets this same instance.
        single { AppServiceExecutor() } bind BackgroundTaskExecutor::class
        viewModel {
            HomeViewModel(
                placeRepository = get<PlaceRepository>(),
                tripRepository = get(),
                searchEngine = get<SearchEngine>(named("home"))
            )
        }
        // A factory builds a fresh engine on every lookup. Sources are added in this order, each
        // with its NumberLimit: 3 for places, articles, quests and trips, and 5 for screens. The
        // article and quest sources get the no_photo drawable as noPhoto.
        factory(named("home")) {
            SearchRepositoryAssembler()
                .withSource(
                    searchSourceFactory = PlaceSearchSource.Factory(get<PlaceRepository>()),
                    limit = NumberLimit.of(3)
                )
                .withSource(
                    searchSourceFactory = ArticleSearchSource.Factory(
                        articleRepository = get<ArticleRepository>(),
                        noPhoto = Photo.Resource(R.drawable.no_photo)
                    ),
                    limit = NumberLimit.of(3)
                )
                .withSource(
                    searchSourceFactory = QuestSearchSource.Factory(
                        questRepository = get<QuestRepository>(),
                        noPhoto = Photo.Resource(R.drawable.no_photo)
                    ),
                    limit = NumberLimit.of(3)
                )
                .withSource(
                    searchSourceFactory = TripSearchSource.Factory(get<TripRepository>()),
                    limit = NumberLimit.of(3)
                )
                .withSource(
                    searchSourceFactory = ScreenSearchSource.Factory(),
                    limit = NumberLimit.of(5)
                )
                .create()
        }
        // Bound to the interfaces so callers can request AppNavigationFactory or
        // StyledSegmentDecorator without knowing these concrete classes.
        single { DefaultAppNavigationFactory() } bind AppNavigationFactory::class
        single { AppStyledSegmentDecorator() } bind StyledSegmentDecorator::class
    }
}
