/*
 * Refreshes the route color data held in ColorParamMemory in two steps. It reads the enum values
 * of the configured segment color param from the database into a value-to-name map, then downloads
 * the color definitions from the server's update/colors endpoint and stores the response as text.
 * The nested DownloadColorTask is the Parcelable task descriptor handed to BackgroundTask. Names
 * are stored before the network call, so a failed download still leaves them updated.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.os.Parcel
import android.os.Parcelable
import java.net.URL
import kotlin.io.readBytes
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core.taskSystem.TaskType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.repository.param.EnumParamRepository
import pl.norririo.framework.guide.router.ColorParamMemory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.param.EnumParamSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class DownloadColorBackgroundTask : BackgroundTask(
    DownloadColorTask(),
    showOnNotification = true
) {
    companion object {
        val KEY = "download_color_task"

        class DownloadColorTask(
            override val key: String = KEY,
            override val type: TaskType = TaskType.LOADING_DATA
        ) : ServiceTask {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the key and then the type name; createFromParcel must read them back in the
             * same order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(key)
                dest.writeString(type.name)
            }

            companion object CREATOR : Parcelable.Creator<DownloadColorTask> {
                /**
                 * The non-null assertions throw on a missing string, and valueOf throws if the
                 * stored name matches no TaskType constant.
                 */
                override fun createFromParcel(parcel: Parcel): DownloadColorTask {
                    return DownloadColorTask(
                        parcel.readString()!!,
                        TaskType.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<DownloadColorTask?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        TreespotApplication.settings.routerSettings.segmentColorParamId.let { paramId ->
            val sql = EnumParamSqlBuilder()
                .withValue()
                .withName()
                .filterByParamId { FilterOption.EQ(this, paramId) }
                .removeDistinct()
                .buildSql()
            val list = EnumParamRepository().simpleGetAndConvertItems(sql)
            val map = hashMapOf<Int, String>()
            // If two rows share a value, the later row's name overwrites the earlier one in the
            // map.
            list.forEach {
                map[it.value] = it.name
            }
            ColorParamMemory.setNames(map)
        }

        val url = URL("${TreespotDatabaseManager.baseUrl.trimEnd('/')}/update/colors")
        val readText = url.readBytes()
        // The whole response body is read into memory and decoded with the platform default
        // charset.
        ColorParamMemory.setParamsJson(String(readText))
    }
}
