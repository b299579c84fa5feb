/*
 * Parcelable pair of a multimedia id and its text content; equality and hash cover both fields and
 * skip the Entity base.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.library.baseEntity.Entity

@Parcelize
data class MultimediaContent(
    val multimediaId: Int = -1,
    var content: String = ""
) : Entity(multimediaId), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultimediaContent) return false

        if (multimediaId != other.multimediaId) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = multimediaId
        // Example: id 2 with empty content hashes to 31*2+0 = 62.
        result = 31 * result + content.hashCode()
        return result
    }
}
