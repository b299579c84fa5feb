/*
 * Base class for repositories tied to TreespotDatabaseManager. It adds a category-name lookup that
 * every subclass inherits. The lookup hands its SQL to the category repository held by a lazily
 * created MainRepository.
 */
package pl.norririo.framework.guide.repository.base

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

abstract class TreespotRepository<T: Entity>(converter: Converter<T>) : Repository<T>(converter, TreespotDatabaseManager){

    /**
     * Built only on first access, so a subclass that never looks up a title never creates the
     * category and page repositories.
     */
    val mainRepository by lazy { MainRepository() }

    fun getTitleByCategoryId(id: Int) : Single<ItemCategory> {

        val sql  = CategorySqlBuilder().withName().filterById { FilterOption.EQ(it, id) }.buildSql()

        return mainRepository.categoryRepository.getAndConvertItem(sql)

    }

}
