/*
 * Paired TaskStates for the trail network router: the preparing state sets only the last flag, the
 * ready state sets only the third, and both use 0.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

internal val preparingRouterTask = TaskState(TreespotApplication.getString(R.string.preparing_network_of_trials), 0, false, true)

internal val routerReadyTask = TaskState(TreespotApplication.getString(R.string.network_of_trials_is_ready), 0, true, false)
