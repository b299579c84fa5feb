/*
 * Maps a database cursor row onto a Quest entity, reading translated text fields and the quest's
 * own columns. getColumns lists 17 columns, and convert reads indexes by the same positions, so
 * the list order and the index numbers in convert must change together. An index of -1 leaves that
 * field at whatever the entity already holds. createInstance supplies the Quest that convert
 * fills.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import kotlin.time.Duration.Companion.minutes
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.Quest

class QuestConverter : ConverterImpl<Quest>() {

    override fun getColumns() = mutableListOf(
            "quest_translation.name",
            "quest_translation.description",
            "quest_translation.password",
            "quest.photo",
            "quest.bonus",
            "quest.online",
            "quest.latitude",
            "quest.longitude",
            "quest.distance",
            "quest.duration",
            "quest.date_publish",
            "quest.date_expire",
            "quest.date_finish",
            "quest.date_modify",
            "quest.created_by_user_id",
            "quest.gpx",
            "quest.ignore_score"
    )

    override fun convert(cursor: Cursor, entity: Quest): Int {
        // Each index is paired with the column at the same position in getColumns, for example
        // indexes[0] with quest_translation.name.
        indexes[0].also { if (it != -1) entity.name = cursor.getNullableString(it) }
        indexes[1].also { if (it != -1) entity.description = cursor.getNullableString(it) }
        indexes[2].also { if (it != -1) entity.password = cursor.getNullableString(it) }
        indexes[3].also { if (it != -1) entity.photo = cursor.getNullableString(it) }
        indexes[4].also { if (it != -1) entity.bonus = cursor.getNullableString(it) }
        // Integer flags become booleans: any nonzero value is true.
        indexes[5].also { if (it != -1) entity.online = cursor.getInt(it) != 0 }
        // Coordinates are held back and combined after all columns are read; a missing column
        // counts as 0.0.
        val lat = indexes[6].let { if (it != -1) cursor.getDouble(it) else 0.0 }
        val lng = indexes[7].let { if (it != -1) cursor.getDouble(it) else 0.0 }
        indexes[8].also { if (it != -1) entity.distance = cursor.getDouble(it) }
        // The stored number is taken as minutes, so 90 becomes a Duration of 90 minutes.
        indexes[9].also { if (it != -1) entity.duration = cursor.getLong(it).minutes }
        indexes[10].also { if (it != -1) entity.datePublish = cursor.getDate(it) }
        indexes[11].also { if (it != -1) entity.dateExpire = cursor.getDate(it) }
        indexes[12].also { if (it != -1) entity.dateFinish = cursor.getDate(it) }
        indexes[13].also { if (it != -1) entity.dateModify = cursor.getDate(it) }
        indexes[14].also { if (it != -1) entity.createdByUserId = cursor.getInt(it) }
        indexes[15].also { if (it != -1) entity.hasGpx = cursor.getInt(it) != 0 }
        indexes[16].also { if (it != -1) entity.ignoreScore = cursor.getInt(it) != 0 }


        // position is set only when both coordinates are nonzero, so 52.2 and 0.0 leave it unset.
        if (lat != 0.0 && lng != 0.0) entity.position = LatLng(lat, lng)
        // Reports the 17 declared columns as the count consumed.
        return getColumns().size
    }

    override fun createInstance(id: Int): Quest {
        return Quest(id)
    }
}
