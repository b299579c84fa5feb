/*
 * Turns settings rows into SettingEntity objects. For each row it reads the serviceTask and value
 * columns and stores them as one key-value pair in the entity's customAttributes.
 */
package pl.norririo.framework.guide.settings

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.SettingEntity

class SettingsConverter : ConverterImpl<SettingEntity>() {

    /**
     * The id is ignored, so every call returns a new, empty entity.
     */
    override fun createInstance(id: Int): SettingEntity {
        return SettingEntity()
    }

    override fun getColumns(): List<String> {
        return mutableListOf("serviceTask", "value")
    }


    override fun convert(cursor: Cursor, entity: SettingEntity): Int {
        // An index of -1 means the column is missing from the cursor
        val key = indexes[0].let { if (it != -1) cursor.getString(it) else null }
        val value = indexes[1].let { if (it != -1) cursor.getString(it) else null }

        // A pair is stored only when both columns exist and hold non-null values; otherwise the
        // entity stays unchanged.
        key?.let {
            value?.let {
                entity.customAttributes[key] = value
            }
        }

        return 2
    }
}
