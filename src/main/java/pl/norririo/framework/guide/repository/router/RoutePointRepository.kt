/*
 * Loads every route point off the main thread by splitting one table read into pages. A COUNT
 * query sets the page size. The same builder then reads a first page, the middle pages and a final
 * page that takes the remainder. All converted rows are gathered into one list that a Single
 * emits.
 */
package pl.norririo.framework.guide.repository.router

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

class RoutePointRepository(converter: Converter<RoutePoint>) :
    Repository<RoutePoint>(converter, TreespotDatabaseManager) {

    /**
     * Runs the paged load on the IO scheduler. With the default of 35 and a 100-row table, 34
     * pages read 2 rows each and the last page reads 32.
     */
    fun loadAllByChunks(builder: RoutePointSqlBuilder, chunks: Int = 35) : Single<List<RoutePoint>> {
        return loadObservableList(chunks, builder).subscribeOn(Schedulers.io())
    }

    private fun loadObservableList(chunks: Int, builder: RoutePointSqlBuilder): Single<List<RoutePoint>> {
        return Single.create<List<RoutePoint>> { emitter ->
            TreespotDatabaseManager.currentDatabase.useDatabase {
                val list = mutableListOf<RoutePoint>()


                val cursor = readableDatabase.rawQuery("SELECT COUNT(*) FROM route_point", arrayOf())
                cursor.moveToFirst()
                val count = cursor.getInt(0)
                // Integer division, so with fewer rows than chunks this is 0: every page but the
                // last is empty, and the last reads all rows from offset 0.
                val positionsPerChunk = count / chunks
                val rest = count - ((chunks-1)*positionsPerChunk)
                println("LIMIT: $positionsPerChunk")
                println("OFFSET: $positionsPerChunk")
                println("lastLimit: $rest")
                cursor.close()

                var offset = positionsPerChunk
                // LOAD FIRST CHUNK

                var sql = builder.withAll().withLimitAndOffset(positionsPerChunk).buildSql(false)
                list.addAll(simpleGetAndConvertItems(sql))

                // LOOP TO LOAD ALL OTHER CHUNKS
                for(x in 1..chunks-2){
                    // Only the first page calls withAll(); later pages change just the limit and
                    // offset on the same builder.
                    sql = builder.withLimitAndOffset(positionsPerChunk, offset).buildSql(false)
                    list.addAll(simpleGetAndConvertItems(sql))

                    offset += positionsPerChunk
                }

                // LOAD LAST CHUNK (REST)
                sql = builder.withLimitAndOffset(rest, offset).buildSql()
                list.addAll(simpleGetAndConvertItems(sql))

                emitter.onSuccess(list)
            }
        }
    }
}
