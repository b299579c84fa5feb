/*
 * Picks the router-creation and global-preparation tasks that match the configured router type. It
 * throws when the application is configured without a router.
 */
package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.Task
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.GlobalMapTasks
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

object RouterTypePickHelper {
    /**
     * The type is read once, when the object is first accessed, so later changes to the settings
     * are not seen here.
     */
    private val currentType = TreespotApplication.settings.routerSettings.routerType

    /**
     * Any router type other than GPX or NAVIGATION reaches the else branch and throws.
     */
    val CREATE_ROUTER_TASK: ServiceTask
        get() = when(currentType){
            RouterType.GPX -> TreespotTaskConstants.CREATE_BASE_ROUTER_TASK
            RouterType.NAVIGATION -> TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK
            else -> throw RuntimeException("This application doesn't use Router. Check your configurations and RouterType")
        }

    /**
     * For example, with a NAVIGATION setting this returns PREAPARE_GLOBAL_NAVIGATION_ROUTER, while
     * NONE throws.
     */
    val PREAPARE_GLOBAL_ROUTER: Task
        get() = when(currentType){
            RouterType.GPX -> GlobalMapTasks.PREAPARE_GLOBAL_GPX_ROUTER
            RouterType.NAVIGATION -> GlobalMapTasks.PREAPARE_GLOBAL_NAVIGATION_ROUTER
            RouterType.NONE -> throw RuntimeException("This application doesn't use Router. Check your configurations and RouterType")
        }

}
