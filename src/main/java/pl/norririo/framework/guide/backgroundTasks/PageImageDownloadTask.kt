/*
 * Downloads each image referenced by database pages and saves it through AboutAppImageDir.
 * doExecute builds a page query with images, loads the pages through PageRepository, splits each
 * page's comma-separated image list, and fetches each path relative to
 * TreespotDatabaseManager.baseUrl. A parcelable PageImageTask carries the key and type to the task
 * service.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.os.Parcel
import android.os.Parcelable
import java.net.URL
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core.taskSystem.TaskType
import pl.norririo.framework.guide.aboutApp.AboutAppImageDir
import pl.norririo.framework.guide.repository.PageRepository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.PageSqlBuilder

internal class PageImageDownloadTask :
    BackgroundTask(
        PageImageTask(KEY, TaskType.LOADING_DATA),
        false, false, false, true
    ) {

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // Example: an images value of "a/b.jpg, ,c.png" splits into three pieces; the blank piece
        // is dropped and the rest are trimmed to "a/b.jpg" and "c.png", which are saved under
        // their last path segments, b.jpg and c.png. Downloads run one after another, so an
        // exception from openStream ends the loop and skips the remaining images.
        PageSqlBuilder()
            .withImages()
            .buildSql()
            .let {
                PageRepository().simpleGetAndConvertItems(it)
            }
            .flatMap {page ->
                page.images.split(',')
            }
            .filter { image ->
                image.isNotBlank()
            }
            .map { image ->
                image.trim()
            }
            .forEach { image ->
                URL("${TreespotDatabaseManager.baseUrl}$image")
                    .openStream()
                    .buffered()
                    .let { inputStream ->

                        AboutAppImageDir.saveImage(image.split('/').last(), inputStream, true)

                    }
            }

    }

    companion object {

        val KEY = "page_image_task"

        class PageImageTask(
            override val key: String = KEY,
            override val type: TaskType = TaskType.LOADING_DATA
        ) : ServiceTask, Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the key, then the type's enum name; createFromParcel reads them back in that
             * same order, so the two methods must change together.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(key)
                out.writeString(type.name)
            }

            class Creator : Parcelable.Creator<PageImageTask> {
                override fun createFromParcel(parcel: Parcel): PageImageTask {
                    return PageImageTask(parcel.readString() as String,
                        TaskType.valueOf(parcel.readString() as String)
                    )
                }

                override fun newArray(size: Int): Array<PageImageTask?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PageImageTask> = Creator()
            }
        }
    }
}
