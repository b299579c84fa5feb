/*
 * Turns multimedia query rows into ItemMultimedia values, choosing the subtype from the type
 * column. convert resolves column indexes once, walks the rows through convertSingle and closes
 * the cursor. Stream rows parse the data column as a JSON object, and old photo rows parse it as a
 * semicolon list. Panorama rows run a second query through simpleLoader for their
 * multimedia_content row, whose JSON Moshi parses into JsonPanoramaContent before it is mapped to
 * PanoramaContent. Rows that throw are printed and dropped.
 */
package pl.norririo.treespot.guideRepository.multimedia

import android.database.Cursor
import com.github.alvezo.extendedMoshi.creation.toJsonReader
import com.github.alvezo.extendedMoshi.read.ReadType
import com.github.alvezo.extendedMoshi.read.createReadObjectMap
import com.squareup.moshi.Moshi
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaContentSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId
import pl.norririo.treespot.guideCommon.multimedia.PanoramaContent
import pl.norririo.treespot.guideCommon.multimedia.PanoramaMarker

class MultimediaCursorConverter(private val simpleLoader: SimpleLoader) {

    /**
     * Position fixes meaning: convertSingle reads indexes 0 to 5 as id, type, role, data, author
     * and title, so any reordering here must be matched there.
     */
    private val columns = listOf(
        "multimedia.id",
        "multimedia.type",
        "multimedia.role",
        "multimedia.data",
        "multimedia.author",
        MultimediaTable.Translation.TITLE,
    )


    suspend fun convert(cursor: Cursor): List<ItemMultimedia> {
        val list = mutableListOf<ItemMultimedia>()

        try {
            val columnsNames = columns.map { it.removeTableName().removeIfAlias() }
            val indexes = cursor.prepareIndexes(columnsNames)

            // Any throw from convertSingle, such as an unknown type or malformed data, drops only
            // that row. The outer catch covers the index lookup, and finally closes the cursor in
            // every case.
            while (cursor.moveToNext()) {
                try {
                    list.add(convertSingle(cursor, indexes))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor.close()
        }

        return list
    }

    fun convertSingle(cursor: Cursor, indexes: List<Int>): ItemMultimedia {
        val itemId = MultimediaId(cursor.getInt(indexes[0]))
        val type = MultimediaType.fromInt(cursor.getInt(indexes[1]))
        val role = cursor.getOptionalString(indexes[2])
        val data = cursor.getOptionalString(indexes[3])
        val author = cursor.getNullableString(indexes[4])
        val title = cursor.getOptionalString(indexes[5])

        // Any type outside these six branches throws, which convert turns into a skipped row.
        return when (type) {
            MultimediaType.SOUND -> {
                ItemMultimedia.Sound(itemId, role, title)
            }

            MultimediaType.IMAGE -> {
                ItemMultimedia.ScaledPhoto.Image(itemId, role, author, title)
            }

            MultimediaType.YOUTUBE -> {
                ItemMultimedia.ScaledPhoto.Youtube(itemId, role, data, title)
            }
            MultimediaType.OLD_PHOTO -> createOldPhotoMultimedia(
                role = role, id = itemId, author = author,
                data = data, title = title
            )
            MultimediaType.STREAM -> createStreamMultimedia(itemId, role, data, title)
            MultimediaType.PANORAMA -> {
                createPanoramaMultimedia(itemId, role, author, data, title)
            }
            else -> throw IllegalArgumentException("Application cannot convert $type")
        }
    }

    private fun createPanoramaMultimedia(
        id: MultimediaId,
        role: String,
        owner: String,
        imagePath: String,
        title: String,
    ): ItemMultimedia.ScaledPhoto.Panorama {
        // A second query loads this panorama's multimedia_content row, and only the first result
        // is used.
        val sql = MultimediaContentSqlBuilder()
            .withContent()
            .filterByMultimediaId {
                FilterOption.EQ(it, id.rawValue)
            }
            .buildSql()
        // A null cursor from simpleLoad throws here, so convert drops the row.
        val content = MultimediaContentConverter.convert(simpleLoader.simpleLoad(sql)!!).firstOrNull()
        val contentModel = content?.content?.let { jsonString ->
            val moshi = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()
            moshi.adapter(JsonPanoramaContent::class.java).fromJson(jsonString)
        }
        // Each JSON marker becomes a PanoramaMarker, and item_id is wrapped in ItemId only when
        // present.
        val panaramaContent = contentModel?.let {
            PanoramaContent(
                markers = it.markers.map {
                    PanoramaMarker(
                        name = it.name,
                        x = it.x,
                        y = it.y,
                        itemId = it.item_id?.let { ItemId(it) }
                    )
                },
                northOffset = it.northOffset
            )
        }
        return ItemMultimedia.ScaledPhoto.Panorama(
            id = id,
            role = role,
            author = owner,
            type = ItemMultimedia.ScaledPhoto.Panorama.Type.fromString(imagePath),
            title = title,
            panoramaContent = panaramaContent!!
        )
    }

    private fun createStreamMultimedia(
        imageId: MultimediaId,
        type: String,
        data: String,
        title: String,
    ): ItemMultimedia.Stream {
        // The data column must be a JSON object whose type is the string html, as in
        // {"type":"html","url":"…"}. Any other type value throws IllegalArgumentException, and the
        // row is skipped.
        val streamJson = data.toJsonReader()
        val streamPropertiesMap = streamJson.createReadObjectMap(
            "type" to ReadType.Custom {
                when (it.nextString()) {
                    "html" -> ItemMultimedia.Stream.Type.HTML
                    else -> throw IllegalArgumentException()
                }
            },
            "url" to ReadType.String,
        )
        return ItemMultimedia.Stream(
            id = imageId,
            role = type,
            url = streamPropertiesMap.getString("url"),
            type = streamPropertiesMap.getCustom("type") as ItemMultimedia.Stream.Type,
            title = title,
        )
    }

    private fun createOldPhotoMultimedia(
        role: String,
        id: MultimediaId,
        author: String,
        data: String,
        title: String,
    ): ItemMultimedia.ScaledPhoto.Oldphoto {
        // Semicolon-separated: original lat/lon, lat/lon, and the angle at index 5
        val values = data.split(';')

        // For data 52.1;21.0;52.2;21.1;9;7 this gives userPosition (52.1, 21.0), targetPosition
        // (52.2, 21.1) and relatedId 7, and index 4 is not read. A non-numeric sixth field gives
        // relatedId null. A bad number in the first four fields, or fewer than six fields, throws
        // and the row is skipped.
        return ItemMultimedia.ScaledPhoto.Oldphoto(
            id = id,
            role = role,
            author = author,
            userPosition = BaseLatLngAlt(
                values[0].toDouble(),
                values[1].toDouble()
            ),
            targetPosition = BaseLatLngAlt(values[2].toDouble(), values[3].toDouble()),
            relatedId = values[5].toIntOrNull(),
            title = title
        )
    }

    private fun Cursor.prepareIndexes(columns: List<String>): List<Int> {
        return columns.map { getColumnIndex(it) }
    }

    private fun Cursor.getOptionalString(index: Int): String {
        // An absent column (index -1) and a null value both become an empty string.
        if (index == -1) {
            return ""
        }

        return getString(index) ?: ""
    }

}
