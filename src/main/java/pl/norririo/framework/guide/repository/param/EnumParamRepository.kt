/*
 * Loads one enum parameter of one item from the Treespot database. It builds the SQL with
 * EnumParamSqlBuilder and passes it to the inherited getAndConvertItem. The supplied converter,
 * EnumParamConverter by default, turns the result into an EnumParam.
 */
package pl.norririo.framework.guide.repository.param

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.param.EnumParamConverter
import pl.norririo.framework.guide.entities.param.EnumParam
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.param.EnumParamSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class EnumParamRepository(converter:Converter<EnumParam> = EnumParamConverter()) : Repository<EnumParam>(converter, TreespotDatabaseManager){

    /**
     * One builder instance is kept as a field and used by every call to loadParam.
     */
    private val enumParamSqlBuilder = EnumParamSqlBuilder()

    fun loadParam(paramId: Int, itemId: Int) : Single<EnumParam> {

        // Selects name, parameter id and value, filtered by both the item id and the parameter id;
        // the filter lambdas get the column as their receiver, so they use this rather than it.
        val sql = enumParamSqlBuilder
            .withName()
            .withParamId()
            .withValue()
            .filterByItemId { FilterOption.EQ(this, itemId) }
            .filterByParamId { FilterOption.EQ(this, paramId) }
            .buildSql()

        return getAndConvertItem(sql)

    }

}
