/*
 * Models a two-level category tree that can be serialized and passed as an Android Parcelable. A
 * Parent holds its Child list, while each Child refers back through parentId. Both subclasses hand
 * their underscored constructor values to the sealed base, which owns identity, visibility and
 * icon and marker lookups.
 */
package pl.norririo.treespot.guideCommon.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

@Serializable
sealed class Category(
    val id: Int,
    val name: String,
    val type: CategoryType,
    private val hasIcon: Boolean,
    private val hasMarker: Boolean,
    val isVisibleInApp: Boolean,
    val groupId: Int = 0,
) : Parcelable, IdentifiableEntity {

    @Parcelize
    @Serializable
    data class Parent(
        private val _id: Int,
        private val _name: String,
        private val _type: CategoryType,
        private val _hasIcon: Boolean,
        private val _hasMarker: Boolean,
        private val _isVisibleInApp: Boolean,
        private val _groupId: Int,
        val children: List<Child>,
    ) : Category(_id, _name, _type, _hasIcon, _hasMarker, _isVisibleInApp, _groupId) {
        override fun getChildCategories(): List<Child> {
            return children
        }
    }

    /**
     * Child passes no group id upward, so its groupId always takes the base default of 0.
     */
    @Parcelize
    @Serializable
    data class Child(
        private val _id: Int,
        private val _name: String,
        private val _type: CategoryType,
        private val _hasIcon: Boolean,
        private val _hasMarker: Boolean,
        private val _isVisibleInApp: Boolean,
        val parentId: Int,
    ) : Category(_id, _name, _type, _hasIcon, _hasMarker, _isVisibleInApp) {
        /**
         * A child returns a list holding only itself, so callers can flatten any category without
         * a type check.
         */
        override fun getChildCategories(): List<Child> {
            return listOf(this)
        }
    }

    /**
     * Matches on id alone, so a Parent and a Child with equal ids compare equal, and any
     * non-Category entity never matches.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return id == (other as? Category)?.id
    }

    /**
     * When hasIcon is false, UrlProvider is skipped and the result is a Url photo built from an
     * empty string.
     */
    fun getIconPhoto(size: ImageSize): Photo =
        if (hasIcon) Photo.Url(UrlProvider.getCategoryIconUrl(id, size)) else Photo.Url("")

    fun getMarkerPhoto(size: ImageSize): Photo =
        if (hasMarker) Photo.Url(UrlProvider.getCategoryMarkerUrl(id, size)) else Photo.Url("")

    abstract fun getChildCategories(): List<Child>
}
