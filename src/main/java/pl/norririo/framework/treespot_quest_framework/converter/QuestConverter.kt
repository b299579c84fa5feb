package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import kotlin.time.minutes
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
        getIndexes()[0].also { if (it != -1) entity.name = cursor.getNullableString(it) }
        getIndexes()[1].also { if (it != -1) entity.description = cursor.getNullableString(it) }
        getIndexes()[2].also { if (it != -1) entity.password = cursor.getNullableString(it) }
        getIndexes()[3].also { if (it != -1) entity.photo = cursor.getNullableString(it) }
        getIndexes()[4].also { if (it != -1) entity.bonus = cursor.getNullableString(it) }
        getIndexes()[5].also { if (it != -1) entity.online = cursor.getInt(it) != 0 }
        val lat = getIndexes()[6].let { if (it != -1) cursor.getDouble(it) else 0.0 }
        val lng = getIndexes()[7].let { if (it != -1) cursor.getDouble(it) else 0.0 }
        getIndexes()[8].also { if (it != -1) entity.distance = cursor.getDouble(it) }
        getIndexes()[9].also { if (it != -1) entity.duration = cursor.getLong(it).minutes }
        getIndexes()[10].also { if (it != -1) entity.datePublish = cursor.getDate(it) }
        getIndexes()[11].also { if (it != -1) entity.dateExpire = cursor.getDate(it) }
        getIndexes()[12].also { if (it != -1) entity.dateFinish = cursor.getDate(it) }
        getIndexes()[13].also { if (it != -1) entity.dateModify = cursor.getDate(it) }
        getIndexes()[14].also { if (it != -1) entity.createdByUserId = cursor.getInt(it) }
        getIndexes()[15].also { if (it != -1) entity.hasGpx = cursor.getInt(it) != 0 }
        getIndexes()[16].also { if (it != -1) entity.ignoreScore = cursor.getInt(it) != 0 }


        if (lat != 0.0 && lng != 0.0) entity.position = LatLng(lat, lng)
        return getColumns().size
    }

    override fun createInstance(id: Int): Quest {
        return Quest(id)
    }
}
