/*
 * Turns one article JSON object into a NewsDetail by mapping each expected key to a read type.
 * parseMedia turns each media entry into an image that carries only an id. The thumbnail is then
 * put in front of those images, so the list holds the thumbnail first and the array's entries
 * after it in order. Dates are read as nullable custom values, and custom attributes are left
 * null.
 */
package pl.norririo.treespot.guideRepository.news

import com.github.alvezo.extendedMoshi.read.ReadType
import com.github.alvezo.extendedMoshi.read.createReadObjectMap
import com.squareup.moshi.JsonReader
import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId
import pl.norririo.treespot.guideCommon.news.NewsDetail
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

internal object NewsDetailJsonConverter {

    fun fromJson(jsonReader: JsonReader): NewsDetail {
        val map = jsonReader.createReadObjectMap(
            "id" to ReadType.Int,
            "thumb_id" to ReadType.Int,
            "title" to ReadType.String,
            "content" to ReadType.String,
            "media" to ReadType.Custom { parseMedia(it) },
            "date_add" to ReadType.Custom { it.nextString().toTreespotDate() },
            "date_modify" to ReadType.Custom { it.nextString().toTreespotDate() }
        )

        // The thumbnail becomes the first media item
        val media = map.getCustom<MutableList<ItemMultimedia>>("media")
            .apply {
                // Index 0 shifts the parsed entries back: media ids [7, 9] with thumb_id 3 become
                // [3, 7, 9]. The cast to MutableList works because parseMedia builds its list with
                // mutableListOf.
                add(
                    0,
                    ItemMultimedia.ScaledPhoto.Image(
                        id = MultimediaId(map.getInt("thumb_id")),
                        author = "",
                        role = "",
                        title = "",
                    )
                )
            }

        return NewsDetail(
            id = ItemId(map.getInt("id")),
            name = map.getString("title"),
            description = HtmlDescription(map.getString("content")),
            multimedia = media,
            dateAdd = map.getNullableCustom("date_add"),
            dateModify = map.getNullableCustom("date_modify"),
            customAttributes = null,
        )
    }

    private fun parseMedia(jsonReader: JsonReader): List<ItemMultimedia> {
        val list = mutableListOf<ItemMultimedia>()
        // Each array element is read as an object with only an id; author, role and title are set
        // to empty strings.
        jsonReader.beginArray()

        while (jsonReader.hasNext()) {
            val map = jsonReader.createReadObjectMap(
                "id" to ReadType.Int,
            )
            list += ItemMultimedia.ScaledPhoto.Image(
                id = MultimediaId(map.getInt("id")),
                author = "",
                role = "",
                title = "",
            )
        }

        // Closing the array returns the reader to the enclosing object so that its remaining keys
        // can still be read.
        jsonReader.endArray()

        return list
    }
}
