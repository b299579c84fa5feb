/*
 * Contract for supplying service tasks paired with an Int. Tasks can be requested all at once, per
 * database, for every offline data type, for synchronized types only, or for one given type.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import kotlin.Pair
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

interface ServiceTaskProvider {

    val allServiceTasks: List<Pair<ServiceTask, Int>>

    fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>>

    fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>>

    fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>

    fun getServiceTasksForType(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>
}
