/*
 * Reports photo storage figures. The megabyte figure is measured on disk in the Glide photo cache
 * directory. The total and cached figures are sums over the injected PhotoDataProvider list.
 */
package pl.norririo.framework.core_treespot_framework.settings.offlineData.photo

import android.content.Context
import com.bumptech.glide.Glide
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider

class OfflinePhotoDataProvider(private val context: Context, private val providers: List<PhotoDataProvider>): OfflineDataProvider {
    override val offlineDataType = OfflineDataType.PHOTOS

    override suspend fun loadSizeInMB(): Float {
        // Sums the byte lengths of the directory's direct children only. A missing directory or an
        // unlistable one yields 0. For example, 3,145,728 bytes gives 3.0 MB.
        return Glide.getPhotoCacheDir(context)?.let {
            it.listFiles()?.map {
                it.length()
            }?.sum() ?: 0
        }?.toFloat()?.div(1024*1024) ?: 0.0f
    }

    override suspend fun loadCachedFilesSize(): Int {
        var sum = 0

        // Providers are awaited one after another, and an empty list gives 0.
        providers.forEach {
            sum += it.loadCachedFilesSize()
        }
        return sum
    }


    override suspend fun loadTotalFilesSize(): Int {
        var sum = 0

        // Uses the same sequential summation as the cached total.
        providers.forEach {
            sum += it.loadTotalFilesSize()
        }
        return sum
    }

}
