/*
 * Maps a cursor row onto a QuestGame, including its optional map area. Column positions in
 * getColumns match the index positions read in convert, and a -1 index leaves that field
 * unchanged. The area column holds JSON, which prepareArea parses with Gson into an Area and then
 * turns into an AreaType. Coordinates are combined into a LatLng only after the whole row is read.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.AreaType
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

class QuestGameConverter : ConverterImpl<QuestGame>() {
    override fun getColumns() = mutableListOf(
            "quest_game.quest_id",
            "quest_game_translation.name",
            "quest_game_translation.description",
            "quest_game.sequence",
            "quest_game.latitude",
            "quest_game.longitude",
            "quest_game.photo",
            "quest_game.bonus",
            "quest_game.time_limit",
            "quest_game.radius",
            "quest_game.display_marker",
            "quest_game.area",
            "quest_game.score",
            "quest_game.date_add",
            "quest_game.date_modify",
            "has_quest_play_game"
    )

    override fun convert(cursor: Cursor, entity: QuestGame): Int {
        indexes[0].also { if (it != -1) entity.questId = cursor.getInt(it) }
        indexes[1].also { if (it != -1) entity.name = cursor.getNullableString(it) }
        indexes[2].also { if (it != -1) entity.description = cursor.getNullableString(it) }
        indexes[3].also { if (it != -1) entity.sequence = cursor.getInt(it) }
        // Missing coordinate columns count as 0.0, which later keeps position unset.
        val lat = indexes[4].let { if (it != -1) cursor.getDouble(it) else 0.0 }
        val lng = indexes[5].let { if (it != -1) cursor.getDouble(it) else 0.0 }
        indexes[6].also { if (it != -1) entity.photo = cursor.getNullableString(it) }
        indexes[7].also { if (it != -1) entity.bonus = cursor.getNullableString(it) }
        indexes[8].also { if (it != -1) entity.timeLimit = cursor.getInt(it) }
        indexes[9].also { if (it != -1) entity.radius = cursor.getInt(it) }
        indexes[10].also { if (it != -1) entity.displayMarker = cursor.getInt(it) }
        // A missing area column yields an empty string, which prepareArea maps to DONT_SHOW.
        val area = indexes[11].let { if (it != -1) cursor.getNullableString(it) else "" }
        indexes[12].also { if (it != -1) entity.score = cursor.getInt(it) }
        indexes[13].also { if (it != -1) entity.dateAdd = cursor.getDate(it) }
        indexes[14].also { if (it != -1) entity.dateModify = cursor.getDate(it) }
        // has_quest_play_game has no entity field, so it is stored in customAttributes under its
        // own column name, with any nonzero value read as true.
        indexes[15].also { if (it != -1) entity.customAttributes[getColumns()[15]] = (cursor.getInt(it) != 0) }

        if (lat != 0.0 && lng != 0.0) entity.position = LatLng(lat, lng)
        // area is always assigned, even when its column is missing, so any earlier value is
        // replaced.
        entity.area = prepareArea(area)
        // Reports the 16 declared columns as the count consumed.
        return getColumns().size
    }

    override fun createInstance(id: Int): QuestGame {
        return QuestGame(id)
    }

    /**
     * Null or empty text gives DONT_SHOW without parsing. Otherwise the type picks the case:
     * {"type":1,"lat":52.1,"lon":21.0,"radius":50} gives SHOW_IN_RANGE(LatLng(52.1, 21.0), 50),
     * type 2 gives ALWAYS_SHOW, and any other type gives DONT_SHOW.
     */
    private fun prepareArea(areaJson: String?): AreaType {
        return if (areaJson == null || areaJson.isEmpty()) AreaType.DONT_SHOW else Gson().run {
            val area = fromJson(areaJson, Area::class.java)
            when (area.type) {
                1 -> AreaType.SHOW_IN_RANGE(LatLng(area.lat, area.lon), area.radius)
                2 -> AreaType.ALWAYS_SHOW(LatLng(area.lat, area.lon), area.radius)
                else -> AreaType.DONT_SHOW
            }
        }
    }
}
