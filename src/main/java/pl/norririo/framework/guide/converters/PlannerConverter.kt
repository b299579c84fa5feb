/*
 * Adds no columns, and its own convert sets nothing, so this Planner holds just the id passed to
 * createInstance.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.Planner

class PlannerConverter : ConverterImpl<Planner>() {

    override fun getColumns(): MutableList<String> {
        return mutableListOf()
    }

    override fun createInstance(id: Int): Planner {
        return Planner(id,)
    }

    override fun convert(cursor: Cursor, entity: Planner): Int {
        // No slots of indexes were used.
        return 0
    }
}
