/*
 * Runs router creation as a foreground service with a notification. defaultStart puts the
 * CREATE_ROUTER_TASK marker into a bundle and starts this service. loadTaskList supplies the
 * router task and the navigation-router task, both built on the current database. The notification
 * builder, channel name, notification id and the shared RouterTaskEmitter are handed to the base
 * service through overrides. stopTaskService ends the service with stopSelf.
 */
package pl.norririo.framework.guide.router

import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.staticFactories.IntentFactory
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.NotificationExecuteBackgroundTaskService
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.RouterTypePickHelper
import pl.norririo.framework.guide.backgroundTasks.CreateNavigationRouterTask
import pl.norririo.framework.guide.backgroundTasks.CreateRouterTask
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

class RouterInitializationService : NotificationExecuteBackgroundTaskService() {

    override val notificationProvider: (channelId: String) -> NotificationCompat.Builder = {
        NotificationCompat.Builder(this, it)
            .setColor(ContextCompat.getColor(this, pl.norririo.framework.guide.R.color.black))
            .setSmallIcon(pl.norririo.framework.guide.R.drawable.notification_icon)
    }
    override val UPDATE_NOTIFICATION_ID: Int = 1
    override val channelName: String = TreespotApplication.getString(pl.norririo.framework.guide.R.string.update)
    override val emitter: TaskEmitter = RouterTaskEmitter

    companion object {

        /**
         * This starts the service through startForegroundService, so on Android 8 and later the
         * service has to enter the foreground soon after it starts.
         */
        fun defaultStart() {
            val bundle = Bundle()
            bundle.putServiceTask(RouterTypePickHelper.CREATE_ROUTER_TASK)

            val intent = IntentFactory.createWithBundle(TreespotApplication.application, RouterInitializationService::class.java,  bundle)

            ContextCompat.startForegroundService(TreespotApplication.application, intent)
        }
    }

    /**
     * extras is never read. Both tasks take TreespotDatabaseManager.currentDatabase as it is when
     * this is called, and the list puts the router task before the navigation-router task.
     */
    override fun loadTaskList(extras: Bundle): List<BackgroundTask> {
        val routerTask = CreateRouterTask(TreespotDatabaseManager.currentDatabase)
        val navigationRouterTask = CreateNavigationRouterTask(TreespotDatabaseManager.currentDatabase)
        return listOf(routerTask, navigationRouterTask)
    }

    override fun stopTaskService() {
        stopSelf()
    }
}
