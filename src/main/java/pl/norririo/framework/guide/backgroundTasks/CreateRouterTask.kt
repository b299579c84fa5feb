/*
 * Builds the basic router from GPX route segments of all trip items and reports preparing and
 * ready states around it as a cancellable background task. doExecute calls createBasicRouter,
 * which waits for the database to be ready, then uses loadGpx to query trip items, convert them
 * and collect the segments of each item's GPX data into one list. That list goes to the shared
 * controlled router, and the calling thread blocks until the first result arrives.
 */
package pl.norririo.framework.guide.backgroundTasks

import io.reactivex.Single
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.preparingRouterTask
import pl.norririo.framework.guide.backgroundTasks.taskStates.routerReadyTask
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.gpx.GpxConverter
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * Creates the basic router from the GPX segments of trip items
 */
class CreateRouterTask(val database: ControlledDatabase) : BackgroundTask(
    TreespotTaskConstants.CREATE_BASE_ROUTER_TASK,
    canBeCancelled = true
) {
    override suspend fun doExecute(
        receiver: (taskState: TaskState) -> Unit,
        errorReceiver: (error: TaskServiceState.ERROR) -> Unit
    ) {
        receiver.invoke(preparingRouterTask)
        createBasicRouter()
        receiver.invoke(routerReadyTask)
    }

    // Waits for the database, loads GPX segments and builds the basic router (blocking)
    private fun createBasicRouter() {
        // No scheduler is set on this chain, so the work runs where dataReady emits and the caller
        // waits in blockingFirst; later emissions are ignored.
        database.dataReady
            .flatMapSingle {
                loadGpx()
            }.map {
                TreespotApplication.controlledRouter.createBasicRouter(it)
            }
            .blockingFirst()
            .let { println(it) }
    }

    private fun loadGpx(): io.reactivex.Single<List<RouteSegment>> {
        // The query keeps only items whose type equals CategoryType.TRIP, so other categories
        // never contribute segments.
        val hasItemSqlBuilder = ItemSqlBuilder().filterByType {
            FilterOption.EQ(it, CategoryType.TRIP)
        }
        val convertedItems = ItemRepository(converter = SimpleItemConverter())

        return convertedItems.getAndConvertItems(hasItemSqlBuilder.buildSql())
            .map {
                // Segments from all items are appended in item order; an empty item list gives an
                // empty segment list, which still reaches createBasicRouter.
                val loadedList = arrayListOf<RouteSegment>()
                println("LOADED ITEMS LOADGPX() $it")
                it.forEach {
                    // An item's id selects which GPX data is read; an exception here turns the
                    // Single into an error instead of skipping that item.
                    loadedList.addAll(
                        GpxConverter("gpx").loadSegmentsFromGpx(
                            TreespotApplication.application, it.id
                        )
                    )
                }
                loadedList
            }
    }
}
