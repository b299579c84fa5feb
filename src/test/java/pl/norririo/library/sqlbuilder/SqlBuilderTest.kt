/*
 * Tests SqlBuilder through a small subclass. Each test builds a query from columns, joins, where
 * clauses, filter and sort options and a limit, calls buildSql, and compares the normalised text
 * and the RawSql argument array. The expected results pin down the builder's rules. The id column
 * follows the added columns, join arguments come first, every argument is bound as a string, and
 * an OR filter is grouped in parentheses. The last test runs built queries on an in-memory SQLite
 * database to check they select the right rows.
 */
package pl.norririo.library.sqlbuilder

import android.app.Application
import org.robolectric.annotation.Config
import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.CrossJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SqlBuilderTest {

    /** A builder shaped like the app's ones (e.g. QuestPlaySqlBuilder): columns, joins and filters added through `apply`. */
    private class PlaceSqlBuilder : SqlBuilder() {
        override var language: String = "pl"
        override val tableName: String = "place"
        /**
         * Added to every select after the other columns, as place.id ends each expected column
         * list.
         */
        override fun idColumn(): String = "place.id"

        fun withName() = apply { columns.add("place.name") }
        fun withCategoryName() = apply { columns.add("category.name") }

        /**
         * The table goes into tables as well, yet the expected SQL names category only after JOIN,
         * never in the FROM list.
         */
        fun joinCategory() = apply {
            tables.add("category")
            joins.add(InnerJoin("category", "place.category_id", "category.id"))
        }

        /**
         * The extra condition is joined to ON with AND, and its argument leads the array.
         */
        fun leftJoinCategoryInLanguage(lang: String) = apply {
            tables.add("category")
            joins.add(LeftOuterJoin("category", "place.category_id", "category.id", Where.SimpleWhere("category.lang = ?", lang)))
        }

        /**
         * The last test shows the condition restricting which categories are paired with each
         * place.
         */
        fun crossJoinCategoryInLanguage(lang: String) = apply {
            tables.add("category")
            joins.add(CrossJoin("category", Where.SimpleWhere("category.lang = ?", lang)))
        }

        /**
         * The Int 1 reaches the argument array as the string "1".
         */
        fun onlyVisible() = apply { wheres.add(Where.SimpleWhere("place.visible = ?", 1)) }

        fun groupByCategoryName() = apply { groupCreator.addToGroup("category.name") }
    }

    // The builder pads empty parts with spaces; SQL does not care, so compare with runs of spaces made one.
    private fun RawSql.normalized(): String = sql.trim().replace(Regex("\\s+"), " ")

    /**
     * A query that uses every part at once; shared by two tests.
     */
    private fun selectWithEverything(): PlaceSqlBuilder {
        val builder = PlaceSqlBuilder().withName().joinCategory().onlyVisible()
        // addOr puts the two LIKEs in one parenthesised group, which is ANDed with the where
        // clause.
        builder.addFilterOption(FilterOption.LIKE("place.name", "%lake%").addOr(FilterOption.LIKE("place.description", "%lake%")))
        builder.addSortOption(SortOption.ASC("place.name"))
        builder.addSortOption(SortOption.DESC("place.id"))
        // Limit and offset are written into the SQL text, not bound as arguments.
        builder.withLimitAndOffset(limit = 10, offset = 20)
        return builder
    }

    @Test
    fun selectWithConditionsJoinOrderAndLimit() {
        val sql = selectWithEverything().buildSql()

        assertEquals(
            "SELECT place.name,place.id " +
                "FROM place JOIN category on place.category_id = category.id " +
                "WHERE place.visible = ? AND (place.name LIKE ? OR place.description LIKE ?) " +
                "ORDER BY place.name ASC,place.id DESC " +
                "LIMIT 10 OFFSET 20",
            sql.normalized()
        )
        // Arguments in the order their placeholders appear: the where clause's 1, then both LIKE
        // patterns.
        assertArrayEquals(arrayOf("1", "%lake%", "%lake%"), sql.array)
    }

    @Test
    fun distinctLeftJoinWithConditionInAndGroupByPutJoinArgumentsFirst() {
        val builder = PlaceSqlBuilder().withCategoryName().leftJoinCategoryInLanguage("pl").groupByCategoryName()
        builder.addDistinct()
        // Three values give three placeholders and three arguments.
        builder.addFilterOption(FilterOption.IN("place.type", 1, 2, 3))
        builder.addSortOption(SortOption.ASC("category.name"))

        val sql = builder.buildSql()

        assertEquals(
            "SELECT DISTINCT category.name,place.id " +
                "FROM place LEFT OUTER JOIN category on place.category_id = category.id AND category.lang = ? " +
                "WHERE (place.type IN (?,?,?)) " +
                "GROUP BY category.name " +
                "ORDER BY category.name ASC",
            sql.normalized()
        )
        // pl leads because the join's ON condition is written before WHERE, followed by the IN
        // values as strings.
        assertArrayEquals(arrayOf("pl", "1", "2", "3"), sql.array)
    }

    @Test
    fun buildingAgainGivesTheSameSqlAndClearDropsConditions() {
        val builder = selectWithEverything()
        val first = builder.buildSql()
        // Building with clear = true still returns the full query; the clearing shows only in the
        // next build.
        val second = builder.buildSql(clear = true)

        assertEquals(first.normalized(), second.normalized())
        assertArrayEquals(first.array, second.array)

        // After the clear and a call to withLimitAndOffset() with its defaults, nothing from the
        // earlier query remains: only the id column, the main table and no arguments.
        val afterClear = builder.withLimitAndOffset().buildSql()
        assertEquals("SELECT place.id FROM place", afterClear.normalized())
        assertEquals(0, afterClear.array.size)
    }

    @Test
    fun builtSqlRunsOnSqliteAndPicksTheRightRows() {
        // create(null) opens an in-memory database, which is gone after close.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT, lang TEXT)")
        db.execSQL("CREATE TABLE place (id INTEGER PRIMARY KEY, name TEXT, description TEXT, visible INTEGER, type INTEGER, category_id INTEGER)")
        db.execSQL("INSERT INTO category VALUES (1, 'Lakes', 'pl'), (2, 'Forests', 'pl')")
        db.execSQL(
            "INSERT INTO place VALUES " +
                "(1, 'Big lake', '', 1, 1, 1), " +
                "(2, 'Alder lake', '', 1, 1, 1), " +
                "(3, 'Forest', 'by the lake', 1, 2, 2), " +
                "(4, 'Hidden lake', '', 0, 1, 1), " +
                "(5, 'Carp lake', '', 1, 1, 99), " + // no such category: the inner join drops it
                "(6, 'Dark forest', '', 1, 2, 2)"
        )

        // The same query as selectWithEverything, but with a single sort and a limit of 2 at
        // offset 1.
        val builder = PlaceSqlBuilder().withName().joinCategory().onlyVisible()
        builder.addFilterOption(FilterOption.LIKE("place.name", "%lake%").addOr(FilterOption.LIKE("place.description", "%lake%")))
        builder.addSortOption(SortOption.ASC("place.name"))
        builder.withLimitAndOffset(limit = 2, offset = 1)
        val sql = builder.buildSql()

        // Visible, joined, matching: Alder lake (2), Big lake (1), Forest (3) by name; skip 1, take 2.
        val names = db.rawQuery(sql.sql, sql.array).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) to cursor.getLong(1) else null }.toList()
        }
        // The second column is place.id, which the builder appends after place.name.
        assertEquals(listOf("Big lake" to 1L, "Forest" to 3L), names)

        // a cross join with a condition pairs each place with the categories in that language alone
        val crossSql = PlaceSqlBuilder().withName().withCategoryName().crossJoinCategoryInLanguage("pl").buildSql()
        // An en category that the join condition must leave out; it is added after the query is
        // built, and the query still sees it.
        db.execSQL("INSERT INTO category VALUES (3, 'Lake district', 'en')")
        val pairs = db.rawQuery(crossSql.sql, crossSql.array).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) to cursor.getString(1) else null }.toList()
        }
        // All 6 places paired with the 2 pl categories; Lake district pairs with none, and place
        // 5's missing category does not matter without an ON clause.
        assertEquals(6 * 2, pairs.size)
        assertEquals(setOf("Lakes", "Forests"), pairs.map { it.second }.toSet())
        db.close()
    }
}
