/*
 * Builds the app's schema from the structure and planner assets into an in-memory SQLite database
 * and fills four items with Polish and English translations. ItemSqlBuilder and ShowSqlBuilder
 * queries are then run against it. Each query is built, its SQL and arguments are run straight on
 * the database, and one column of the rows is read back. The current locale is global state: setUp
 * and tearDown set it back to Polish, and the language test changes it between builds.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.GuideDatabaseStructureChecker
import pl.norririo.framework.treespot_database.sqlBuilder.repertoire.ShowSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.EQ
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.IN
import pl.norririo.library.sqlbuilder.sorter.SortOption.ASC
import pl.norririo.library.sqlbuilder.sorter.SortOption.DESC
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Item queries run against a small database made from the app's schema.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemSqlBuilderTest {

    private lateinit var db: SQLiteDatabase

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {}))
        LanguageManager.currentLocale = Locale("pl")
        // Each asset must parse to a structure result, or the cast fails the setup. The statements
        // from both assets are kept in order, structure first.
        val statements = listOf("structure.json", "planner.json").flatMap {
            (TreespotParser.parseToStructure(app.assets.open(it).reader().readText()) as DatabaseFetchResult.SctructureFetchSuccess).structure
        }
        // The joined schema text is checked before any statement is run.
        GuideDatabaseStructureChecker().check(statements.joinToString(""))
        // Passing null creates a database that lives only in memory and is gone once closed.
        db = SQLiteDatabase.create(null)
        statements.forEach(db::execSQL)
        // Item 4 is the heaviest and shares category 5 with item 1, but its type trip keeps it out
        // of every object query.
        item(1, "object", category = 5, recommended = 1, weight = 10, pl = "Zamek", en = "Castle")
        item(2, "object", category = 6, recommended = 0, weight = 30, pl = "Jezioro", en = "Lake")
        item(3, "object", category = 7, recommended = 1, weight = 20, pl = "Brama", en = "Gate")
        item(4, "trip", category = 5, recommended = 1, weight = 40, pl = "Szlak", en = "Trail")
        // Item 2 has its own category 6 and is linked to category 5 only through this table.
        db.insert("item_has_category", "item_id" to 2, "category_id" to 5)
    }

    @After
    fun tearDown() {
        db.close()
        // Set back so a locale changed by a test does not leak into the next one.
        LanguageManager.currentLocale = Locale("pl")
    }

    /**
     * Inserts the item row and one translation per language; descriptions end in opis or text, so
     * the language read back is visible.
     */
    private fun item(id: Int, type: String, category: Int, recommended: Int, weight: Int, pl: String, en: String) {
        db.insert("item", "id" to id, "type" to type, "category_id" to category, "recommended" to recommended, "weight" to weight)
        db.insert("item_translation", "item_id" to id, "lang" to "pl", "name" to pl, "description" to "$pl opis")
        db.insert("item_translation", "item_id" to id, "lang" to "en", "name" to en, "description" to "$en text")
    }

    /**
     * Reads one named column from each row in order; getColumnIndexOrThrow fails if the query
     * lacks that column.
     */
    private fun run(sql: RawSql, column: String = "id"): List<String> = db.rawQuery(sql.sql, sql.array).use { cursor ->
        generateSequence { if (cursor.moveToNext()) cursor.getString(cursor.getColumnIndexOrThrow(column)) else null }.toList()
    }

    @Test
    fun `recommended places of a type, heaviest first`() {
        val sql = ItemSqlBuilder().withSimple()
            .filterByType { EQ(it, "object") }
            .filterByRecommended { EQ(it, 1) }
            .sortByWeight { DESC(it) }
            .buildSql()

        // Objects 1 and 3 are recommended, and weight 20 beats 10, so 3 comes before 1. Object 2
        // is heavier but not recommended.
        assertEquals(listOf("3", "1"), run(sql))
    }

    @Test
    fun `a category matches the item's own one and the ones it is linked to`() {
        val sql = ItemSqlBuilder().filterByType { EQ(it, "object") }.filterByAnyCategoryId { IN(it, listOf(5)) }.buildSql()

        // Compared as sets because this query sets no order.
        assertEquals(setOf("1", "2"), run(sql).toSet())
    }

    @Test
    fun `names in the current language, sorted and limited`() {
        // A lambda, so each call builds the SQL anew after the locale set just before it.
        val builder = { ItemSqlBuilder().withSimple().filterByType { EQ(it, "object") }.sortByName { ASC(it) }.withLimitAndOffset(2).buildSql() }

        // Polish names sort as Brama, Jezioro, Zamek, and the limit of 2 drops Zamek.
        assertEquals(listOf("Brama", "Jezioro"), run(builder(), "name"))
        LanguageManager.currentLocale = Locale("en")
        // In English the order is Castle, Gate, Lake, so Lake is the one dropped.
        assertEquals(listOf("Castle", "Gate"), run(builder(), "name"))
    }

    @Test
    fun `the detail of an item with its description and whether it is a favourite`() {
        db.insert("planner", "id" to 2, "type" to "REGULAR_TREESPOT")
        val detail = { id: Int -> ItemSqlBuilder().withAllForItem().withTripAttributes().withEventAttributes().filterById { EQ(it, id) }.buildSql() }

        // The description comes in Polish, the locale set in setUp.
        assertEquals(listOf("Jezioro opis"), run(detail(2), "description"))
        // Item 2 has a planner row, so it reads 1; item 1 has none and reads 0.
        assertEquals(listOf("1"), run(detail(2), "is_in_planner"))
        assertEquals(listOf("0"), run(detail(1), "is_in_planner"))
    }

    @Test
    fun `a show's photo is the first image linked to its item`() {
        db.insert("show", "item_id" to 1, "type" to 1)
        db.insert("multimedia", "id" to 10, "type" to MultimediaType.IMAGE.value)
        db.insert("multimedia", "id" to 11, "type" to MultimediaType.IMAGE.value)
        // The link with sequence 2 is inserted first, so a result of 10 shows the photo follows
        // sequence, not insertion order.
        db.insert("item_has_multimedia", "item_id" to 1, "multimedia_id" to 11, "sequence" to 2)
        db.insert("item_has_multimedia", "item_id" to 1, "multimedia_id" to 10, "sequence" to 1)

        assertEquals(listOf("10"), run(ShowSqlBuilder().withType().withPhotoId().buildSql(), "photo_id"))
    }
}
