/*
 * Handles each background task request by starting BackgroundTaskService with the application
 * context and passing the given bundle as its extras.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.service

import android.os.Bundle
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

class AppServiceExecutor : BackgroundTaskExecutor {
    override fun execute(bundle: Bundle) {
        BackgroundTaskService.start(TreespotApplication.application, bundle)
    }
}
