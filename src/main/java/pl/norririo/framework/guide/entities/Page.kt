/*
 * Parcelable page record keyed by id, holding slug, name, content and an images string; equality
 * and hashing cover all five fields and skip the Entity base.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.library.baseEntity.Entity

@Parcelize
data class Page(
    override val id: Int,
    var slug: String = "",
    var name: String = "",
    var content: String = "",
    var images: String = ""
) : Entity(id), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Page) return false

        if (id != other.id) return false
        if (slug != other.slug) return false
        if (name != other.name) return false
        if (content != other.content) return false
        if (images != other.images) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with multiplier 31 in declaration order, so reordering these
        // steps changes the hash values.
        var result = id
        result = 31 * result + slug.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + images.hashCode()
        return result
    }
}
