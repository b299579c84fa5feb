/*
 * Checks that ItemModifier values become working SQL and that they survive storage. setUp parses
 * the structure and planner schema assets into statements and checks them with
 * GuideDatabaseStructureChecker. It runs them on an in-memory SQLite database and inserts three
 * places, two trips and two events, each with values that tell them apart. ids builds an item
 * query filtered by type, lets SqlItemModifierCreator apply the modifiers, and returns the ids in
 * result order for exact comparison. The last test round-trips modifiers through JSON, and through
 * a Bundle written to and read from a Parcel.
 */
package pl.norririo.treespot.guideCommon.modifier

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Parcel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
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
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.treespot_database.GuideDatabaseStructureChecker
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.EQ
import pl.norririo.library.units.distance.kilometers
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator

/** Modifiers turned into SQL run on a small database made from the app's schema, and stored and restored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemModifierTest {

    private lateinit var db: SQLiteDatabase
    /**
     * Uses the same pattern as the event rows' date strings. Locale.US keeps the parsing
     * independent of the default locale.
     */
    private val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {}))
        LanguageManager.currentLocale = Locale("pl")
        // Each asset must parse to a structure success, otherwise the cast throws and setUp fails.
        // flatMap keeps the statements in asset order, structure before planner.
        val statements = listOf("structure.json", "planner.json").flatMap {
            (TreespotParser.parseToStructure(app.assets.open(it).reader().readText()) as DatabaseFetchResult.SctructureFetchSuccess).structure
        }
        GuideDatabaseStructureChecker().check(statements.joinToString("")) // the schema has item weights
        // A null path gives an in-memory database, so each test starts on a fresh one, which
        // tearDown closes.
        db = SQLiteDatabase.create(null)
        statements.forEach(db::execSQL)
        // Weights of 10, 30 and 20 and recommended flags of 1, 0 and 1 give each sort and filter a
        // distinct expected order.
        item(1, "object", category = 5, recommended = 1, weight = 10, name = "Zamek")
        item(2, "object", category = 6, recommended = 0, weight = 30, name = "Jezioro")
        item(3, "object", category = 7, recommended = 1, weight = 20, name = "Brama")
        item(4, "trip", category = 8, recommended = 0, weight = 0, name = "Szlak")
        item(5, "trip", category = 8, recommended = 0, weight = 0, name = "Długi szlak")
        // Trip 4 has 5 km, 90 minutes and difficulty 1. Trip 5 has 15 km, 300 minutes and
        // difficulty 3. Each range filter below therefore keeps exactly one trip.
        db.insert("trip", "item_id" to 4, "distance" to 5.0, "duration" to 90, "difficulty" to 1)
        db.insert("trip", "item_id" to 5, "distance" to 15.0, "duration" to 300, "difficulty" to 3)
        item(6, "event", category = 9, recommended = 0, weight = 0, name = "Festyn")
        item(7, "event", category = 9, recommended = 0, weight = 0, name = "Koncert")
        // Only event 6 starts in July. Event 7 starts in August, so a descending sort by start
        // date lists 7 first.
        db.insert("event", "item_id" to 6, "date_start" to "2024-07-10 12:00:00", "date_end" to "2024-07-10 18:00:00")
        db.insert("event", "item_id" to 7, "date_start" to "2024-08-01 20:00:00", "date_end" to "2024-08-01 22:00:00")
    }

    @After
    fun tearDown() {
        db.close()
    }

    /**
     * Each item gets a Polish translation row that carries its name, matching the locale set in
     * setUp.
     */
    private fun item(id: Int, type: String, category: Int, recommended: Int, weight: Int, name: String) {
        db.insert("item", "id" to id, "type" to type, "category_id" to category, "recommended" to recommended, "weight" to weight)
        db.insert("item_translation", "item_id" to id, "lang" to "pl", "name" to name)
    }

    /**
     * Bound arguments come from sql.array. generateSequence reads ids until moveToNext fails, and
     * use closes the cursor.
     */
    private fun ids(type: String, vararg modifiers: ItemModifier): List<Int> {
        val sql = SqlItemModifierCreator.createSql(ItemSqlBuilder().withSimple().filterByType { EQ(it, type) }, modifiers.toList())
        return db.rawQuery(sql.sql, sql.array).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getInt(cursor.getColumnIndexOrThrow("id")) else null }.toList()
        }
    }

    @Test
    fun `filters narrow places and sorts order them`() {
        // Jezioro (2) sorts before Zamek (1) with Name(true), so true means ascending and false
        // descending. The weight, length and start-date sorts with false all come out descending.
        assertEquals(listOf(2, 1), ids("object", ItemModifier.CategoryIds(listOf(5, 6)), ItemModifier.Sort.Name(true)))
        assertEquals(listOf(1, 2), ids("object", ItemModifier.CategoryIds(listOf(5, 6)), ItemModifier.Sort.Name(false)))
        // Recommended keeps 1 and 3, and the descending weight sort puts 20 (item 3) before 10
        // (item 1).
        assertEquals(listOf(3, 1), ids("object", ItemModifier.Recommended(true), ItemModifier.Sort.Weight(false)))
        // Excluding category 5 drops Zamek. Brama (3) then Jezioro (2) remain in ascending name
        // order.
        assertEquals(listOf(3, 2), ids("object", ItemModifier.ExcludeCategoryIds(listOf(5)), ItemModifier.Sort.Name(true)))
        // The limit applies after the descending weight sort and keeps Jezioro, which has weight
        // 30.
        assertEquals(listOf(2), ids("object", ItemModifier.Sort.Weight(false), ItemModifier.Limit(1)))
        assertEquals(listOf(3), ids("object", ItemModifier.Id(ItemId(3))))
    }

    @Test
    fun `favourites are the places in the planner`() {
        // A planner row with id 2 makes place 2 the only favourite.
        db.insert("planner", "id" to 2, "type" to "REGULAR_TREESPOT")

        assertEquals(listOf(2), ids("object", ItemModifier.Favourites))
    }

    @Test
    fun `trips by length, duration and difficulty, events by start date`() {
        // Only trip 5's 15 km lies within 10–20 km. Only trip 4's 90 minutes lie within 60–120.
        // Difficulty 3 of trip 5 is the one that matches HARD.
        assertEquals(listOf(5), ids("trip", ItemModifier.Distance(10.0.kilometers, 20.0.kilometers)))
        assertEquals(listOf(4), ids("trip", ItemModifier.Duration(60.minutes, 120.minutes)))
        assertEquals(listOf(5), ids("trip", ItemModifier.Difficulty(TripDifficulty.HARD)))
        assertEquals(listOf(5, 4), ids("trip", ItemModifier.Sort.Length(false)))

        // The range covers event 6's start on July 10 but not event 7's start in August.
        val july = ItemModifier.StartDate.FromTo(date.parse("2024-07-01 00:00:00")!!, date.parse("2024-07-31 23:59:00")!!)
        assertEquals(listOf(6), ids("event", july))
        assertEquals(listOf(7, 6), ids("event", ItemModifier.Sort.StartDate(false)))
    }

    @Test
    fun `modifiers survive serialization and parcelling`() {
        // Covers modifiers without data and modifiers that hold distances, durations, a position,
        // item ids, a multimedia type and text. 2.minutes * 90 is 180 minutes.
        val serializable = listOf(
            ItemModifier.Sort.Weight(false), ItemModifier.Favourites, ItemModifier.WithPosition,
            ItemModifier.Distance(1.0.kilometers, 12.5.kilometers), ItemModifier.Duration(30.minutes, 2.minutes * 90),
            ItemModifier.Sort.UserLocation(LatLngAlt.create(53.8, 21.6, 120.0)), ItemModifier.Related.TripsRelatedToPlace(ItemId(4)),
            ItemModifier.WithMultimedia(MultimediaType.PANORAMA), ItemModifier.Name("zamek"), ItemModifier.Ids(listOf(ItemId(1))),
        )
        val serializer = ListSerializer(ItemModifier.serializer())
        // The decoded list must equal the original element by element, with each subtype kept.
        val restored = Json.decodeFromString(serializer, Json.encodeToString(serializer, serializable))
        assertEquals(serializable, restored)

        // StartDate.From is added only for the parcel round trip, not the JSON one.
        val all = serializable + ItemModifier.StartDate.From(date.parse("2024-07-01 00:00:00")!!)
        val parcel = Parcel.obtain()
        Bundle().putItemModifiers(all).writeToParcel(parcel, 0)
        // The read position has to go back to 0, since after writing it sits at the end of the
        // data.
        parcel.setDataPosition(0)
        // The test's class loader is passed so the Bundle can recreate the modifier classes.
        val unparcelled = parcel.readBundle(javaClass.classLoader)!!.getItemModifiers()!!.modifiers
        parcel.recycle()
        assertEquals(all, unparcelled)
    }
}
