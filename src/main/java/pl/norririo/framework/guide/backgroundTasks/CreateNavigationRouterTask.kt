/*
 * Runs as a cancellable-less background task that reports a preparing state, builds the navigation
 * router once the database signals it is ready, then reports a ready state. doExecute sends the
 * states around createNavigationRouter, which blocks the calling thread until RouterRepository has
 * loaded the ingredients and the shared controlled router has built from them.
 */
package pl.norririo.framework.guide.backgroundTasks

import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.preparingRouterTask
import pl.norririo.framework.guide.backgroundTasks.taskStates.routerReadyTask
import pl.norririo.framework.guide.repository.RouterRepository

/**
 * Creates router for navigation
 */
class CreateNavigationRouterTask(val database: ControlledDatabase) : BackgroundTask(
    TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK
) {
    override suspend fun doExecute(
        receiver: (taskState: TaskState) -> Unit,
        errorReceiver: (error: TaskServiceState.ERROR) -> Unit
    ) {
        receiver.invoke(preparingRouterTask)
        // The call returns only after the router is built, so routerReadyTask is never sent before
        // it exists.
        createNavigationRouter(RouterRepository())
        receiver.invoke(routerReadyTask)
    }

    // Waits for the database, loads router ingredients and builds the navigation router (blocking)
    private fun createNavigationRouter(routerRepository: RouterRepository) {
        // Only the first dataReady emission is used, and blockingFirst rethrows any loading or
        // building error, so the ready state is then skipped.
        database.dataReady
            .subscribeOn(Schedulers.computation())
            .flatMapSingle {
                routerRepository.loadRouterIngredients()
            }
            .map {
                TreespotApplication.controlledRouter.createNavigationRouter(it)
            }
            .blockingFirst()
        println("RESULT")
    }
}
