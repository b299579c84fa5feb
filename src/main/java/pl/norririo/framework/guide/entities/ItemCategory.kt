/*
 * Parcelable category record whose equality and hash rest only on the id and the Entity base, not
 * on name, type or other fields. It also builds its icon and marker URLs from the id and loads the
 * small icon as a drawable.
 */
package pl.norririo.framework.guide.entities

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Parcelable
import io.reactivex.Single
import kotlinx.parcelize.Parcelize
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

@Parcelize
data class ItemCategory(
    override var id: Int = 0,
    var name: String = "",
    var type: CategoryType = CategoryType.ERROR,
    var parentId: Int = 0,
    var slug: String = "",
    var publicApp: Boolean = true,
    var marker: Boolean = false,
    var icon: Boolean = false,
    var groupId: Int = 0
) : Entity(id), Parcelable {

    /**
     * Two categories with the same id but different names or slugs are equal, provided the Entity
     * base equality also holds.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemCategory) return false
        if (!super.equals(other)) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Example: a base hash of 7 and id 12 give 31*7+12 = 229.
        result = 31 * result + id
        return result
    }

    fun getIconUrl(size: ImageSize = ImageSize.SMALL): String {
        return UrlProvider.getCategoryIconUrl(id, size)
    }

    fun getMarkerUrl(size: ImageSize = ImageSize.SMALL): String {
        return UrlProvider.getCategoryMarkerUrl(id, size)
    }

    /**
     * Downloads the SMALL icon URL and wraps the bitmap in a BitmapDrawable built with the
     * application's resources, so callers receive a Drawable.
     */
    fun loadIcon(): Single<Drawable> {
        return TreespotApplication.imageManager
            .download(getIconUrl())
            .map { BitmapDrawable(TreespotApplication.application.resources, it) as Drawable }
    }
}
