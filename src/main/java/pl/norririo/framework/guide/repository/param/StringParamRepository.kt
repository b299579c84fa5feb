/*
 * Reads string parameters from the Treespot database, by item, by item and a list of parameter
 * ids, or by item and one parameter id. Methods returning Single go through the inherited reactive
 * loaders. The methods prefixed simple call the synchronous loaders and return the value directly.
 * Each call builds a fresh StringParamSqlBuilder, so no builder is shared between queries.
 */
package pl.norririo.framework.guide.repository.param

import io.reactivex.Single
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.param.StringParamConverter
import pl.norririo.framework.guide.entities.param.StringParam
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.param.StringParamSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class StringParamRepository : Repository<StringParam>(StringParamConverter(), TreespotDatabaseManager){

    fun loadParams(itemId: Int) : Single<List<StringParam>> {

        val sql = StringParamSqlBuilder().withItemId().withValue().filterByItemId{FilterOption.EQ(this, itemId)}.buildSql()

        return getAndConvertItems(sql)

    }

    /**
     * Runs the same query as loadParams(itemId) but returns the list itself instead of a Single.
     */
    fun simpleLoadParams(itemId: Int) : List<StringParam> {

        val sql = StringParamSqlBuilder().withItemId().withValue().filterByItemId{FilterOption.EQ(this, itemId)}.buildSql()

        return simpleGetAndConvertItems(sql)

    }

    /**
     * No filter is applied, so the result holds the parameter rows of every item.
     */
    fun simpleLoadAllParams() : List<StringParam> {

        val sql = StringParamSqlBuilder().withItemId().withValue().buildSql()

        return simpleGetAndConvertItems(sql)

    }

    fun loadParams(itemId: Int, paramIds: List<Int>) : Single<List<StringParam>> {

        // IN keeps only the rows of this item whose parameter id appears in paramIds.
        val sql = StringParamSqlBuilder().withItemId().withValue().filterByItemId{FilterOption.EQ(this, itemId)}.filterByParamId{FilterOption.IN(this, paramIds)}.buildSql()

        return getAndConvertItems(sql)

    }

    fun loadParam(itemId: Int, paramId: Int) : Single<StringParam> {

        val sql = StringParamSqlBuilder()
            .withItemId()
            .withValue()
            .filterByItemId { FilterOption.EQ(this, itemId) }
            .filterByParamId { FilterOption.EQ(this, paramId) }
            .buildSql()

        return getAndConvertItem(sql)

    }

    fun simpleLoadParam(itemId: Int, paramId: Int) : StringParam {

        val sql = StringParamSqlBuilder()
            .withItemId()
            .withValue()
            .filterByItemId { FilterOption.EQ(this, itemId) }
            .filterByParamId { FilterOption.EQ(this, paramId) }
            .buildSql()

        // The explicit cast fixes the return type to StringParam, and a result of another type
        // makes it throw.
        return simpleGetAndConvertItem(sql) as StringParam

    }

}
