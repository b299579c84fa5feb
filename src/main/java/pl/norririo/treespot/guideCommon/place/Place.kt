/*
 * Holds one guide place, resolves its picture and category images into Photo.Url values through
 * UrlProvider, and shares it as a readable link. The custom attributes are exposed only through a
 * read-only Map type.
 */
package pl.norririo.treespot.guideCommon.place

import android.content.Context
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import pl.norririo.framework.core.share.Share
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Placementable

data class Place(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    override val address: String,
    override val postalCode: String,
    override val cityName: String,
    private var customAttributes: HashMap<String, Any>?,
) : BasePositionableItem, Placementable {
    /**
     * A pictureId of zero means the place has no picture, and getPhoto then returns the caller's
     * noPhoto.
     */
    override fun hasPhoto() = pictureId != 0

    override fun getPhoto(size: ImageSize, noPhoto: Photo) = when (pictureId) {
        0 -> noPhoto
        else -> Photo.Url(
            url = UrlProvider.getItemPictureUrl(
                id = pictureId,
                size = size
            )
        )
    }

    fun getCategoryPhoto(size: ImageSize) = Photo.Url(
        url = UrlProvider.getCategoryIconUrl(
            categoryId = categoryId,
            size = size
        )
    )

    fun getCategoryNoPhoto(size: ImageSize) = Photo.Url(
        url = UrlProvider.getCategoryNoPhotoUrl(
            categoryId = categoryId,
            size = size
        )
    )

    /**
     * Only another Place with an equal id matches, unlike the data-class equals, which compares
     * every field.
     */
    override fun equalsById(other: IdentifiableEntity) = (other as? Place)?.id == id

    fun share(baseUrl: String,citySlug: String, context: Context) {
        val name = Normalizer.normalize(name, Normalizer.Form.NFD);
        val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        // NFD splits accented letters so the marks can be removed, and ł, which has no
        // decomposition, is mapped by hand. Spaces and any other non-alphanumeric character become
        // hyphens, so "Łódź Park" becomes "lodz-park".
        val cutPL = pattern.matcher(name).replaceAll("")
            .lowercase(Locale.getDefault())
            .replace(Regex("ł"), "l")
            .replace(Regex(" "), "-")
            .replace(Regex("[^A-Za-z0-9 ]"), "-")
        // With rawValue 42 and citySlug "krakow", this appends "42-krakow--lodz-park" to baseUrl.
        // The subject uses the property name, because the local name shadows it.
        val url = "${baseUrl}${id.rawValue}-${citySlug}--$cutPL"
        Share.Text(text = url, subject = this.name).execute(context)
    }

    val attributes: Map<String, Any>? get() = this.customAttributes
}
