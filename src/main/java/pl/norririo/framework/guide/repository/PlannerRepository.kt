/*
 * Keeps planner entries, each an item id paired with a PlannerType, in the planner table and
 * answers questions about them. Reads build SQL with one shared PlannerSqlBuilder and pass it to
 * the inherited load helpers, returning either an Rx Single or a plain result. Writes go through
 * the current database of TreespotDatabaseManager. All methods are @Synchronized on the repository
 * instance, so two calls on the same instance never use the shared builder at once.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.PlannerConverter
import pl.norririo.framework.guide.entities.Planner
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.PlannerSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/**
 * This class works directly with SQL database. Class uses to load, insert and delete planner items.
 *
 * @property plannerSqlBuilder Builds SQL query to select data from Planner table.
 */
class PlannerRepository(
    converter: Converter<Planner> = PlannerConverter()
) : Repository<Planner>(converter, TreespotDatabaseManager) {

    /**
     * Shared by every query method, which is why those methods are synchronized.
     */
    private val plannerSqlBuilder = PlannerSqlBuilder()

    @Synchronized
    fun loadItems(plannerType: PlannerType): Single<List<Planner>> {
        // Selects the rows whose type column equals plannerType.text and converts them to Planner
        // objects.
        val sql = plannerSqlBuilder.withType().filterByType { FilterOption.EQ(it, plannerType.text) }.buildSql()
        return getAndConvertItems(sql)
    }

    @Synchronized
    fun simpleLoadItems(plannerType: PlannerType): List<Planner> {
        val sql = plannerSqlBuilder.withType().filterByType { FilterOption.EQ(it, plannerType.text) }.buildSql()
        return simpleGetAndConvertItems(sql)
    }

    @Synchronized
    fun itemsInPlanner(): Single<Int> {
        // Builds the query with no filter, so the count covers every planner row of all types.
        return executeLoad(plannerSqlBuilder.buildSql()).map { it.count }
    }

    @Synchronized
    fun isInPlanner(item: AbstractSimpleItem): Single<Boolean> {
        // Items checked this way are always looked up as REGULAR_TREESPOT.
        return isInPlanner(item.id, PlannerType.REGULAR_TREESPOT)
    }

    @Synchronized
    fun isInPlanner(id: Int, type: PlannerType): Single<Boolean> {
        // Matches on both type and id, so the same id stored under another type gives false.
        return executeLoad(plannerSqlBuilder.filterByType { FilterOption.EQ(it, type.text) }.filterById { FilterOption.EQ(it, id) }.buildSql(true))
            .map { it.count > 0 }
    }

    @Synchronized
    fun simpleIsInPlanner(id: Int, type: PlannerType): Boolean {
        val cursor = executeSimpleLoad(plannerSqlBuilder.filterByType { FilterOption.EQ(it, type.text) }.filterById { FilterOption.EQ(it, id) }
            .buildSql(true))
        // A null cursor counts as zero rows, so the result is false.
        return (cursor?.count ?: 0) > 0
    }

    @Synchronized
    fun addToPlanner(id: Int, type: PlannerType) {
        // Inserts one row for the given id and type.
        TreespotDatabaseManager.currentDatabase.useDatabase { insertToDatabase(this, id, type) }
    }

    /**
     * Removes an item from the planner.
     */
    @Synchronized
    fun removeFromPlanner(id: Int, type: PlannerType) {
        TreespotDatabaseManager.currentDatabase.useDatabase { deleteFromDatabase(this, id, type) }
    }

    @Synchronized
    private fun insertToDatabase(
        helper: TreespotDatabaseHelper,
        id: Int,
        type: PlannerType
    ) {
        with(helper) {
            // Stores the id together with type.text, the same value the filters compare against.
            writableDatabase.insert("planner", "planner.id".removeTableName() to id, "planner.type".removeTableName() to type.text)
        }
    }

    @Synchronized
    private fun deleteFromDatabase(
        helper: TreespotDatabaseHelper,
        id: Int,
        type: PlannerType
    ) {
        with(helper) {
            // Both values are bound as strings. If no row matches, nothing is deleted.
            writableDatabase.delete("planner", "planner.id = ? and planner.type = ?", arrayOf(id.toString(), type.text))
        }
    }
}
