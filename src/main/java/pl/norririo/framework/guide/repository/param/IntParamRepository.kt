/*
 * Reads integer parameters of the item fixed at construction, either all of them or one by
 * parameter id. The SQL comes from a shared IntParamSqlBuilder and goes to the inherited list
 * loader or single-item loader.
 */
package pl.norririo.framework.guide.repository.param

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.param.IntParamConverter
import pl.norririo.framework.guide.entities.param.IntParam
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.param.IntParamSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/**
 * itemId is bound once per instance, so each repository serves one item and another item needs a
 * new instance.
 */
class IntParamRepository(val itemId: Int, converter: Converter<IntParam> = IntParamConverter()) : Repository<IntParam>(converter, TreespotDatabaseManager){

    private val intParamSqlBuilder = IntParamSqlBuilder()

    fun loadParams() : Single<List<IntParam>> {

        // Filtering on itemId alone returns every parameter row of that item as a list.
        val sql = intParamSqlBuilder.withItemId().withParamId().withValue().filterByItemId{FilterOption.EQ(this, itemId)}.buildSql()

        return getAndConvertItems(sql)

    }

    fun loadParam(paramId: Int) : Single<IntParam> {

        // Adds a parameter id filter to the item filter used by loadParams, narrowing the query to
        // one parameter of this item.
        val sql = intParamSqlBuilder
            .withItemId()
            .withParamId()
            .withValue()
            .filterByItemId { FilterOption.EQ(this, itemId) }
            .filterByParamId { FilterOption.EQ(this, paramId) }
            .buildSql()

        return getAndConvertItem(sql)

    }

}
