/*
 * Registers the guide's repositories, loaders, router and segment sources as Koin singletons on
 * whatever Module it is invoked with; being an object of type (Module) -> Unit, it can be applied
 * like a module-building lambda. Most definitions create a concrete SQL, cached, database or
 * network class through a numbered definition closure, then bind it to a guideCommon interface so
 * that consumers can ask for the interface. Three qualifiers set the database-manager loaders and
 * the database and GPX segment sources apart from the unqualified defaults. Koin resolves
 * dependencies by type and qualifier when an instance is created, so a definition may depend on
 * one declared later in this list.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.loader.CoroutineSimpleLoader
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.guideCommon.article.repository.ArticleDetailRepository
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.price.PriceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.settings.SettingsRepository
import pl.norririo.treespot.guideCommon.shoppingCenter.article.repository.ShoppingCenterArticleDetailRepository
import pl.norririo.treespot.guideCommon.shoppingCenter.article.repository.ShoppingCenterArticleRepository
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.repository.ChangingRoomCollectionItemRepository
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.repository.ChangingRoomCollectionRepository
import pl.norririo.treespot.guideCommon.shoppingCenter.store.repository.StoreDetailRepository
import pl.norririo.treespot.guideCommon.shoppingCenter.store.repository.StoreRepository
import pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory.repository.StoreCategoryRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository
import pl.norririo.treespot.guideRepository.article.SqlArticleDetailRepository
import pl.norririo.treespot.guideRepository.article.SqlArticleRepository
import pl.norririo.treespot.guideRepository.category.CategoryBridgeRepository
import pl.norririo.treespot.guideRepository.favourites.TreespotFavouritesRepository
import pl.norririo.treespot.guideRepository.item.EventBridgeRepository
import pl.norririo.treespot.guideRepository.item.PlaceBridgeRepository
import pl.norririo.treespot.guideRepository.item.PlaceDetailBridgeRepository
import pl.norririo.treespot.guideRepository.item.TripBridgeRepository
import pl.norririo.treespot.guideRepository.item.TripDetailBridgeRepository
import pl.norririo.treespot.guideRepository.location.SqlLocationRepository
import pl.norririo.treespot.guideRepository.modifier.TreespotModifierRepresentationRepository
import pl.norririo.treespot.guideRepository.multimedia.SqlItemMultimediaRepository
import pl.norririo.treespot.guideRepository.news.NewsApi
import pl.norririo.treespot.guideRepository.news.NewsNetworkRepository
import pl.norririo.treespot.guideRepository.openSchedule.DbOpenScheduleRepository
import pl.norririo.treespot.guideRepository.parameter.CachedParameterStorage
import pl.norririo.treespot.guideRepository.parameter.SqlParameterRepository
import pl.norririo.treespot.guideRepository.price.DatabasePriceRepository
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository
import pl.norririo.treespot.guideRepository.segment.tags.SqlRouteSegmentTagRepository
import pl.norririo.treespot.guideRepository.segment.tags.tag.CachedRouteSegmentTagStorage
import pl.norririo.treespot.guideRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.CachedRouteSegmentTagValueStorage
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.RouteSegmentTagValueStorage
import pl.norririo.treespot.guideRepository.settings.SqlSettingsRepository
import pl.norririo.treespot.guideRepository.shoppingCenter.article.SqlShoppingCenterArticleDetailRepository
import pl.norririo.treespot.guideRepository.shoppingCenter.article.SqlShoppingCenterArticleRepository
import pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom.SqlChangingRoomCollectionItemRepository
import pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom.SqlChangingRoomCollectionRepository
import pl.norririo.treespot.guideRepository.shoppingCenter.store.SqlStoreDetailRepository
import pl.norririo.treespot.guideRepository.shoppingCenter.store.SqlStoreRepository
import pl.norririo.treespot.guideRepository.shoppingCenter.storeCategory.SqlStoreCategoryRepository
import pl.norririo.treespot.guideRepository.type.SqlTypeRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * Repositories of the guide on the TreespotDatabaseManager database.
 */
internal object AppNavRepositoryModuleInvokeClosure : (Module) -> Unit {
    /**
     * Each call declares every definition below on the given module, so calling it twice on one
     * module declares all of them a second time.
     */
    override fun invoke(module: Module) {
        // Koin string qualifiers compare by their text, so any lookup elsewhere must use exactly
        // these strings to reach the qualified definitions below.
        val databaseManager = named("TreespotDatabaseManager")
        // The two segment qualifiers are passed as values into some of the definition closures
        // below, so those closures receive the same qualifier objects that are registered here.
        val databaseSegments = named("DatabaseSegments")
        val gpxSegments = named("GpxSegments")

        //Items
        module.single<CategoryBridgeRepository>(definition = AppNavRepositoryModuleInvokeClosure1x1) bind CategoryRepository::class
        // bind adds the interface as a second type for the same singleton, so asking for
        // EventRepository or for EventBridgeRepository yields one shared instance.
        module.single<EventBridgeRepository>(definition = AppNavRepositoryModuleInvokeClosure1x2) bind EventRepository::class
        module.single<PlaceBridgeRepository>(definition = AppNavRepositoryModuleInvokeClosure1x3) bind PlaceRepository::class
        module.single<DatabasePriceRepository>(definition = AppNavRepositoryModuleInvokeClosure1x4) bind PriceRepository::class
        // NewsApi has no bind, so it can only be resolved by its own type; the NewsRepository that
        // consumers receive is the NewsNetworkRepository registered further down.
        module.single<NewsApi>(definition = AppNavRepositoryModuleInvokeClosure1x5)
        module.single<PlaceDetailBridgeRepository>(definition = AppNavRepositoryModuleInvokeClosure1x6) bind PlaceDetailRepository::class
        module.single<TripBridgeRepository>(definition = AppNavRepositoryModuleInvokeClosure1x7) bind TripRepository::class
        module.single<TripDetailBridgeRepository>(definition = AppNavRepositoryModuleInvokeClosure1x8) bind TripDetailRepository::class
        module.single<TreespotModifierRepresentationRepository>(definition = AppNavRepositoryModuleInvokeClosure1x9) bind ModifierRepresentationRepository::class
        // Favourites are exposed through the treespotCommon FavouritesRepository interface rather
        // than a guideCommon one.
        module.single<TreespotFavouritesRepository>(definition = AppNavRepositoryModuleInvokeClosure1x10) bind FavouritesRepository::class

        //Loaders
        module.single<SimpleDatabaseLoader>(
            qualifier = databaseManager,
            definition = AppNavRepositoryModuleInvokeClosure1x11
        ) bind SimpleLoader::class
        // Both loaders carry the TreespotDatabaseManager qualifier, and a bind on a qualified
        // single keeps that qualifier, so a plain request for SimpleLoader or
        // CoroutineSimpleLoader without it matches neither definition.
        module.single<DatabaseCoroutineSimpleLoader>(
            qualifier = databaseManager,
            definition = AppNavRepositoryModuleInvokeClosure1x12
        ) bind CoroutineSimpleLoader::class

        //Multimedia, settings, articles
        module.single<SqlItemMultimediaRepository>(definition = AppNavRepositoryModuleInvokeClosure1x13) bind ItemMultimediaRepository::class
        // Each single is created at most once per Koin context and is then reused by everything
        // that asks for its type or its bound interface.
        module.single<SqlSettingsRepository>(definition = AppNavRepositoryModuleInvokeClosure1x14) bind SettingsRepository::class
        module.single<SqlArticleRepository>(definition = AppNavRepositoryModuleInvokeClosure1x15) bind ArticleRepository::class
        module.single<SqlArticleDetailRepository>(definition = AppNavRepositoryModuleInvokeClosure1x23) bind ArticleDetailRepository::class

        //Shopping center
        module.single<SqlShoppingCenterArticleRepository>(definition = AppNavRepositoryModuleInvokeClosure1x16) bind ShoppingCenterArticleRepository::class
        // The shopping-center repositories follow the same pattern: one SQL-backed singleton each,
        // reachable through its guideCommon interface.
        module.single<SqlShoppingCenterArticleDetailRepository>(definition = AppNavRepositoryModuleInvokeClosure1x17) bind ShoppingCenterArticleDetailRepository::class
        module.single<SqlStoreRepository>(definition = AppNavRepositoryModuleInvokeClosure1x18) bind StoreRepository::class
        module.single<SqlStoreDetailRepository>(definition = AppNavRepositoryModuleInvokeClosure1x19) bind StoreDetailRepository::class
        module.single<SqlStoreCategoryRepository>(definition = AppNavRepositoryModuleInvokeClosure1x20) bind StoreCategoryRepository::class
        module.single<SqlChangingRoomCollectionRepository>(definition = AppNavRepositoryModuleInvokeClosure1x21) bind ChangingRoomCollectionRepository::class
        module.single<SqlChangingRoomCollectionItemRepository>(definition = AppNavRepositoryModuleInvokeClosure1x22) bind ChangingRoomCollectionItemRepository::class

        //Location, parameters, schedules, type
        module.single<SqlLocationRepository>(definition = AppNavRepositoryModuleInvokeClosure1x24) bind LocationRepository::class
        module.single<SqlParameterRepository>(definition = AppNavRepositoryModuleInvokeClosure1x25) bind ParameterRepository::class
        // The parameter repository and the cached parameter storage are separate singletons bound
        // to different interfaces, so code asking for ParameterStorage gets the cached class and
        // not the SQL repository.
        module.single<CachedParameterStorage>(definition = AppNavRepositoryModuleInvokeClosure1x26) bind ParameterStorage::class
        module.single<DbOpenScheduleRepository>(definition = AppNavRepositoryModuleInvokeClosure1x28) bind OpenScheduleRepository::class
        module.single<SqlTypeRepository>(definition = AppNavRepositoryModuleInvokeClosure1x35) bind GuideTypeRepository::class

        //News
        module.single<NewsNetworkRepository>(definition = AppNavRepositoryModuleInvokeClosure1x31) bind NewsRepository::class

        //Router
        module.single<ControlledRouter>(definition = AppNavRepositoryModuleInvokeClosure1x29)
        // The router and RouterType are registered only under their own types, with no interface
        // binding, so consumers must request exactly ControlledRouter or RouterType.
        module.single<RouterType>(definition = AppNavRepositoryModuleInvokeClosure1x30)

        //Segments
        module.single<SegmentIdRepository>(definition = AppNavRepositoryModuleInvokeClosure1x27)
        // The tag and tag-value storages are cached classes bound to their storage interfaces,
        // while SegmentIdRepository just above can only be reached as its concrete class.
        module.single<CachedRouteSegmentTagStorage>(definition = AppNavRepositoryModuleInvokeClosure1x32) bind RouteSegmentTagStorage::class
        module.single<CachedRouteSegmentTagValueStorage>(definition = AppNavRepositoryModuleInvokeClosure1x33) bind RouteSegmentTagValueStorage::class
        module.single<SqlRouteSegmentTagRepository>(definition = AppNavRepositoryModuleInvokeClosure1x34) bind RouteSegmentTagRepository::class
        // Two StyledSegmentsRepository singles share one type and are told apart only by their
        // qualifier; without the qualifiers they would map to the same Koin definition key as each
        // other and as the unqualified one below.
        module.single<StyledSegmentsRepository>(
            qualifier = databaseSegments,
            definition = AppNavRepositoryModuleInvokeClosure1x36
        )
        // The GPX repository's definition closure is constructed with its own qualifier value.
        module.single<StyledSegmentsRepository>(
            qualifier = gpxSegments,
            definition = AppNavRepositoryModuleInvokeClosure1x37(gpxSegments)
        )
        // The unqualified StyledSegmentsRepository is what a request without a qualifier returns,
        // and its closure is given both segment qualifiers, database first.
        module.single<StyledSegmentsRepository>(definition = AppNavRepositoryModuleInvokeClosure1x38(databaseSegments, gpxSegments))
        // SegmentStorage repeats the same three-way split; its unqualified default is given both
        // qualifiers, GPX first, the reverse of the order used by the repository closure above.
        module.single<SegmentStorage>(definition = AppNavRepositoryModuleInvokeClosure1x39(gpxSegments, databaseSegments))
        // The qualified storages are plain closures that take no qualifier arguments.
        module.single<SegmentStorage>(qualifier = gpxSegments, definition = AppNavRepositoryModuleInvokeClosure1x40)
        module.single<SegmentStorage>(qualifier = databaseSegments, definition = AppNavRepositoryModuleInvokeClosure1x41)
    }
}
