/*
 * Collects the parts of a SELECT query and renders it as a RawSql. Subclasses supply the language,
 * the table name and the id column. build() asks the clause creators for SELECT, FROM, WHERE,
 * GROUP BY and ORDER BY text and joins them with the limit and offset. FROM and WHERE also return
 * arguments, which are listed in that order. buildSql resets the creators after each build and, on
 * request, drops all collected state. buildSqlAsync runs the same work on an AsyncTask.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder

import android.os.AsyncTask
import pl.norririo.library.sqlbuilder.filter.FilterCreator
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.group.GroupCreator
import pl.norririo.library.sqlbuilder.sorter.SortCreator
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Join
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where
import pl.norririo.library.sqlbuilder.sqlBuilder.ClausesCreators.FromCreator
import pl.norririo.library.sqlbuilder.sqlBuilder.ClausesCreators.OrderByCreator
import pl.norririo.library.sqlbuilder.sqlBuilder.ClausesCreators.SelectCreator
import pl.norririo.library.sqlbuilder.sqlBuilder.ClausesCreators.WhereCreator

abstract class SqlBuilder {


    abstract var language: String

    /**
     * Passed to the SELECT creator when the query is built.
     */
    protected var distinct: Boolean = false

    protected val joins: MutableSet<Join> = mutableSetOf()
    protected val wheres: MutableSet<Where> = mutableSetOf()
    protected val tables: MutableSet<String> = mutableSetOf()
    protected val columns: MutableSet<String> = mutableSetOf()

    protected var selectCreator = SelectCreator()
    protected var fromCreator = FromCreator()
    protected var whereBuilder = WhereCreator()
    protected var orderByCreator = OrderByCreator()

    protected val filterCreator: FilterCreator = FilterCreator()
    protected val sortCreator: SortCreator = SortCreator()
    protected val groupCreator: GroupCreator = GroupCreator()

    /**
     * The value -1 means the clause is left out; limit and offset are set together through
     * withLimitAndOffset.
     */
    protected var limit = -1
    protected var offset = -1


    abstract val tableName: String

    abstract fun idColumn(): String

    /**
     * Runs after every build, so the FROM, SELECT and ORDER BY creators start the next query from
     * their cleared state.
     */
    fun necessaryClear() {
        fromCreator.clearFrom()
        selectCreator.clearSelect()
        orderByCreator.clearOrderBy()
    }

    /**
     * Drops collected filters, sorts, wheres, joins, tables and columns. Distinct, limit and
     * offset stay as they are.
     */
    fun fullClear() {
        filterCreator.clearFilter()
        sortCreator.clearSorter()
        groupCreator.clear()
        wheres.clear()
        joins.clear()
        tables.clear()
        columns.clear()
    }

    /**
     * Builds first, then clears. With the default false, the collected parts stay, so the same
     * builder can render the query again.
     */
    fun buildSql(clear: Boolean = false): RawSql {
        val sql = build()
        if (clear) {
            necessaryClear()
            fullClear()
        } else {
            necessaryClear()
        }
        return sql
    }

    /**
     * The default here is clear = true, unlike buildSql. The work runs in doInBackground, and
     * onBuilder gets the result in onPostExecute.
     */
    fun buildSqlAsync(clear: Boolean = true, onBuilder: (RawSql) -> Unit) {
        object : AsyncTask<SqlBuilder, Void, RawSql?>() {
            override fun doInBackground(vararg params: SqlBuilder): RawSql? {
                return params[0].buildSql(clear)
            }

            override fun onPostExecute(result: RawSql?) {
                super.onPostExecute(result)
                result?.let(onBuilder)
            }
        }.execute(this)
    }

    /**
     * build calls this every time. The id column and table go into sets, so repeated builds don't
     * add them twice.
     */
    open fun addDefault() {
        columns.add(idColumn())
        tables.add(tableName)
    }

    protected open fun build(): RawSql {
        addDefault()

        // Joins the builder's own wheres with those from filters.
        val w = mutableListOf<Where>()

        w.addAll(wheres)
        w.addAll(filterCreator.wheres)

        val s = sortCreator.getSortOptions()

        val arguments = mutableListOf<String>()

        val select = selectCreator.createSelect(columns, distinct)
        val orderBy = orderByCreator.createOrderBy(s.map(SortOption::toOrderBy))

        val from = fromCreator.createFrom(tables, joins)
        val where = whereBuilder.createWhere(w)

        // FROM arguments go first because the FROM text comes before WHERE in the string, so they
        // match the placeholders in order.
        arguments.addAll(from.second)
        arguments.addAll(where.second)

        var limitOffset = ""

        // E.g. limit 10 and offset -1 give "LIMIT 10 ".
        if (limit != -1) {
            limitOffset += "LIMIT $limit "
        }

        if (offset != -1) {
            limitOffset += "OFFSET $offset "
        }


        // GROUP BY has to come before ORDER BY and LIMIT/OFFSET
        return RawSql("$select ${from.first} ${where.first} ${groupCreator.createGroupBy()} $orderBy $limitOffset", arguments)
    }

    /**
     * Each mutator returns this, so calls can be chained.
     */
    open fun addFilterOption(filterOption: FilterOption): SqlBuilder {
        filterCreator.addToFilter(filterOption)
        return this
    }

    open fun addSortOption(sortOption: SortOption): SqlBuilder {
        sortCreator.addToSorter(sortOption)
        return this
    }


    open fun removeSortOption(column: String): SqlBuilder {
        sortCreator.removeFromSorter(column)
        return this
    }

    open fun removeFilterOption(column: String): SqlBuilder {
        filterCreator.removeFromFilter(column)
        return this
    }

    /**
     * Calls func with the id column name to make the filter for it.
     */
    open fun filterById(func: (String) -> FilterOption): SqlBuilder {
        filterCreator.addToFilter(idColumn(), func)
        return this
    }


    /**
     * Calling it without arguments sets both to -1, which removes LIMIT and OFFSET.
     */
    open fun withLimitAndOffset(limit: Int = -1, offset: Int = -1): SqlBuilder {
        this.limit = limit
        this.offset = offset
        return this
    }


    open fun clearGroupBy(): SqlBuilder {
        groupCreator.clear()
        return this
    }

    open fun clearFilters(): SqlBuilder {
        filterCreator.clear()
        return this
    }

    /**
     * Removes only the first join whose target table matches; returns the builder unchanged if
     * none matches.
     */
    open fun removeJoin(tableName: String): SqlBuilder {
        joins.firstOrNull { it.to == tableName }?.let {
            joins.remove(it)
        }
        return this
    }

    fun addDistinct(): SqlBuilder {
        distinct = true
        return this
    }

    fun removeDistinct(): SqlBuilder {
        distinct = false
        return this
    }

    /**
     * Replaces the target's filters, sorts, columns, wheres, joins and tables with this builder's.
     * Distinct, limit, offset and grouped columns are not copied.
     */
    open fun copyTo(builder: SqlBuilder) {
        filterCreator.copyTo(builder.filterCreator)
        sortCreator.copyTo(builder.sortCreator)
        builder.columns.clear()
        builder.columns.addAll(this.columns)

        builder.wheres.clear()
        builder.wheres.addAll(this.wheres)

        builder.joins.clear()
        builder.joins.addAll(this.joins)

        builder.tables.clear()
        builder.tables.addAll(this.tables)
    }


    /**
     * Lists the collected parts and creators, but not distinct or the group creator.
     */
    override fun toString(): String {
        return "SqlBuilder(language='$language', joins=$joins, wheres=$wheres, tables=$tables, columns=$columns, selectCreator=$selectCreator, fromCreator=$fromCreator, whereBuilder=$whereBuilder, orderByCreator=$orderByCreator, filterCreator=$filterCreator, sortCreator=$sortCreator, limit=$limit, offset=$offset)"
    }


}
