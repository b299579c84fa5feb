/*
 * Parses the news list response. The news array in the top-level object goes to parseNews, which
 * turns each element's id, title, thumbnail URL and date into a News entry. Entries keep the order
 * of the array, and custom attributes are left null.
 */
package pl.norririo.treespot.guideRepository.news

import com.github.alvezo.extendedMoshi.read.ReadType
import com.github.alvezo.extendedMoshi.read.createReadObjectMap
import com.squareup.moshi.JsonReader
import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.news.News

internal object NewsJsonConverter {

    fun fromJson(jsonReader: JsonReader): List<News> {
        val map = jsonReader.createReadObjectMap(
            "news" to ReadType.Custom { parseNews(it) }
        )

        // The parsed list is returned as it is, so an empty news array gives an empty list.
        return map.getCustom("news")
    }

    private fun parseNews(jsonReader: JsonReader): List<News> {
        val list = mutableListOf<News>()
        jsonReader.beginArray()

        while (jsonReader.hasNext()) {
            val map = jsonReader.createReadObjectMap(
                "id" to ReadType.Int,
                "title" to ReadType.String,
                "thumb" to ReadType.String,
                "date" to ReadType.Custom { it.nextString().toTreespotDate() }
            )
            // Here the date is read with getCustom, whereas the detail converter reads its dates
            // with getNullableCustom.
            list += News(
                id = ItemId(map.getInt("id")),
                name = map.getString("title"),
                photo = Photo.Url(map.getString("thumb")),
                date = map.getCustom("date"),
                customAttributes = null
            )
        }

        jsonReader.endArray()

        return list
    }
}
