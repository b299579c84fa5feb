/*
 * Builds an in-memory SQLite database from the quest structure in the test assets and fills it
 * with two quests named in Polish and English. It then queries QuestSearchSource through a fake
 * repository that reads those rows. The Polish locale is set before the rows are added and the
 * search runs. The assertions show that only the current language's names match, that a query
 * without Polish letters finds a name that has them, and that a prefix of any word in the name is
 * enough. Only getQuests of the repository is implemented.
 */
package pl.norririo.treespot.questCommon.search.source

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import java.util.Locale
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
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
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest

/** Quests are found by a word of their name in the current language, in a small quest database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestSearchSourceTest {

    /**
     * In-memory database, created again before each test and closed after it.
     */
    private lateinit var db: SQLiteDatabase

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The database framework is set up with an anonymous, empty settings object before the
        // structure is parsed and rows are inserted.
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {}))
        // Polish is the current language, so the search matches the pl translations. "castle",
        // which only the en name holds, finds nothing.
        LanguageManager.currentLocale = Locale("pl")
        UrlProvider.baseUrl = "https://park.example/"
        // A null path gives an in-memory database that disappears when closed. The structure
        // statements from quest_structure.json then run on it, and the cast throws if parsing did
        // not return a success.
        db = SQLiteDatabase.create(null)
        (TreespotParser.parseToStructure(app.assets.open("quest_structure.json").reader().readText()) as DatabaseFetchResult.SctructureFetchSuccess)
            .structure.forEach(db::execSQL)
        // Quest 1's second word starts with "zam". Quest 2's Polish name holds "ś", which the
        // query "lesna" does not.
        quest(1, "Tajemnica zamku", "Castle mystery")
        quest(2, "Leśna gra", "Forest game")
    }

    @After
    fun tearDown() {
        db.close()
    }

    private fun quest(id: Int, pl: String, en: String) {
        // Every quest shares one position, distance and duration. Only the id and the names
        // differ.
        db.insert("quest", "id" to id, "latitude" to 53.8, "longitude" to 21.6, "distance" to 1000, "duration" to 60)
        db.insert("quest_translation", "quest_id" to id, "lang" to "pl", "name" to pl)
        db.insert("quest_translation", "quest_id" to id, "lang" to "en", "name" to en)
    }

    /**
     * getQuests runs the built SQL with its arguments on the test database. It turns each row into
     * a Quest, taking only id, position and name from the row; the other fields are fixed values.
     */
    private val quests = object : QuestRepository {
        override suspend fun getQuests(sql: RawSql): List<Quest> = db.rawQuery(sql.sql, sql.array).use { c ->
            generateSequence {
                // A false moveToNext ends the sequence. toList drains it inside use, before the
                // cursor closes.
                if (!c.moveToNext()) return@generateSequence null
                Quest(
                    QuestId(c.getInt(c.getColumnIndexOrThrow("id"))),
                    LatLngAlt.create(c.getDouble(c.getColumnIndexOrThrow("latitude")), c.getDouble(c.getColumnIndexOrThrow("longitude"))),
                    c.getString(c.getColumnIndexOrThrow("name")), 0, 0.0.meters, 0.minutes, progress = QuestProgress.Unknown
                )
            }.toList()
        }
        override suspend fun updateQuestProgress(questId: QuestId, progress: QuestProgress) = TODO()
        override suspend fun saveQuestProgress(questId: QuestId, progress: QuestProgress) = TODO()
        override suspend fun getQuestsNearby(position: LatLngAlt, distance: Distance) = TODO()
        override suspend fun findQuest(questId: QuestId) = TODO()
        override fun observeQuestChanges() = TODO()
    }

    @Test
    fun `quests are found by a word of their name`() {
        val source = QuestSearchSource.Factory(quests, Photo.Url("")).create()

        // The cast throws if the source returns anything other than SearchResultQuest.
        assertEquals(listOf(QuestId(2)), runBlocking { source.query("lesna", NoLimit) }.map { (it as SearchResultQuest).id })
        // queryKey holds the matched name, here the Polish one.
        assertEquals(listOf("Tajemnica zamku"), runBlocking { source.query("zam", NoLimit) }.map { it.queryKey })
        assertEquals(0, runBlocking { source.query("castle", NoLimit) }.size)
    }
}
