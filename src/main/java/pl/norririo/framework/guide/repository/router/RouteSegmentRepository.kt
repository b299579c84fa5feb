/*
 * Loads route segments and their line styles from the database for the router. Segment lists leave
 * through one relay: each SQL builder pushed into it passes on the io scheduler through three
 * closures, and the output is merged with segmentSubject, which GPX routing fills straight from
 * the controlled router. The three style loaders (suspend, Single and blocking) build the same
 * kind of DrawIngredientsSqlBuilder query and share convertCursorToMap. That method reads colours
 * from ColorParamMemory, so those params must be loaded before styles are converted.
 */
package pl.norririo.framework.guide.repository.router

import android.database.Cursor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.guide.router.ColorParamMemory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.route.DrawIngredientsSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.router.segment.IdSegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

class RouteSegmentRepository(converter: Converter<RouteSegment>) :
    Repository<RouteSegment>(converter, TreespotDatabaseManager) {

  /**
   * model being a list. Used by [loadSegmentsByTripId], where model list is replaced
   */
  private val segmentSubject: Subject<ListScreenModel<RouteSegment>> = BehaviorSubject.create()

  /**
   * Items sent to this subject reach relay observers next to the query results, because the relay
   * merges it in.
   */
  fun getSegmentSubject(): Subject<ListScreenModel<RouteSegment>> {
    return segmentSubject
  }

  /**
   * concatMap takes builders one at a time in push order, but flatMapSingle does not wait, so a
   * later builder's result can arrive before an earlier one's.
   */
  private val segmentCreatorRelay: BiRxRelay<SqlBuilder, ListScreenModel<RouteSegment>> =
      BiRxRelay { builders: Subject<SqlBuilder> ->
        builders
            .subscribeOn(Schedulers.io())
            .concatMap(RouteSegmentRepositorySegmentCreatorRelayClosure1x1)
            .flatMapSingle(RouteSegmentRepositorySegmentCreatorRelayClosure1x2(this))
            .map(RouteSegmentRepositorySegmentCreatorRelayClosure1x3)
            .mergeWith(segmentSubject)
      }

  /**
   * Creates Observable that will contain [RouteSegment]s based on pushed sql builders
   */

  fun getSegmentCreatorRelay(): BiRxRelay<SqlBuilder, ListScreenModel<RouteSegment>> {
    return segmentCreatorRelay
  }

  //todo trip ids??
  fun loadSegmentsByTripId(
      builder: RouteSegmentSqlBuilder = RouteSegmentSqlBuilder().withReversed(),
      vararg id: Int): Observable<ListScreenModel<RouteSegment>> {
    // Copies the vararg ids into a list and hands them to the list overload.
    return loadSegmentsByTripId(builder, id.toList())
  }

  fun loadSegmentsByTripId(
    builder: RouteSegmentSqlBuilder = RouteSegmentSqlBuilder().withReversed(),
    ids: List<Int>): Observable<ListScreenModel<RouteSegment>> {

    // The router type picks the source: NAVIGATION queries the database through the relay, and GPX
    // filters segments already held in memory. Any other type pushes nothing, so the caller only
    // sees items that other loads produce.
    when (TreespotApplication.settings.routerSettings.routerType) {
      RouterType.NAVIGATION ->
        segmentCreatorRelay.pushToRelay(
            builder
                .filterByTripId(RouteSegmentRepositoryLoadSegmentsByTripIdClosure(ids))
                .withAll()
        )
      RouterType.GPX -> {
        TreespotApplication.controlledRouter
            .post {
              val allSegments = it.allSegments
              // Keeps allSegments order and ignores repeats in ids, e.g. ids [7, 3, 3] over
              // segments 1..10 gives segments 3 and 7 once each.
              val list = allSegments.filter { ids.contains(it.id) }
              segmentSubject.onNext(ListScreenModel.Loaded(list))
            }
      }
      else -> {}
    }

    // Every caller gets the same shared observable, so it also receives results started by other
    // loads.
    return segmentCreatorRelay.observable
  }

  /**
   * Returns nothing; the results only arrive through the relay's observable.
   */
  fun loadAllSegments(builder: RouteSegmentSqlBuilder) {
    segmentCreatorRelay.pushToRelay(builder.withAll())
  }

  suspend fun loadSegmentIdsAndStyles(
      builder: DrawIngredientsSqlBuilder = DrawIngredientsSqlBuilder()): Map<Int, List<Any>> = coroutineScope {
    // Keeps only rows whose int param equals the configured segment colour param id. A null cursor
    // gives an empty map.
    withContext(DispatcherProvider.IO) {
      val sql = builder
          .withIntParam { FilterOption.EQ(it, TreespotApplication.settings.routerSettings.segmentColorParamId.toString())
      }
          .withCategoryCssClass()
          .buildSql(true)

      println("Filtering with sql $sql")

      loader.simpleLoad(sql)
          ?.let { convertCursorToMap(it) }
          ?: mapOf()
    }
  }

  /**
   * Builds the same query as loadSegmentIdsAndStyles but returns a Single. Errors are printed and
   * still passed down to the subscriber.
   */
  fun loadSegmentToSegmentStyles(builder: DrawIngredientsSqlBuilder = DrawIngredientsSqlBuilder()): Single<HashMap<Int, List<IdSegmentStyle>>> {
    return builder
        .withIntParam { FilterOption.EQ(it, TreespotApplication.settings.routerSettings.segmentColorParamId.toString()) }
        .withCategoryCssClass()
        .buildSql(true)
        .let { loader.load(it) }
        .map { convertCursorToMap(it) }
        .doOnError { it.printStackTrace() }
  }

  /**
   * Runs on the caller's thread. Because of the !!, a null cursor throws instead of giving an
   * empty map.
   */
  fun loadTripSegmentStyle(tripId: Int): HashMap<Int, List<IdSegmentStyle>> {
    return DrawIngredientsSqlBuilder()
        .withIntParam(RouteSegmentRepositoryLoadTripSegmentStyleSqlClosure)
        .withCategoryCssClass()
        .filterByTripId(RouteSegmentRepositoryLoadTripSegmentStyleSqlClosure2(tripId))
        .buildSql(true)
        .let { loader.simpleLoad(it)!! }
        .let { convertCursorToMap(it) }
  }

  /**
   * Reads every row, then closes the cursor. Each segment id maps to one style per matching row.
   */
  internal fun convertCursorToMap(cursor: Cursor): HashMap<Int, List<IdSegmentStyle>> {
    val colorParams = ColorParamMemory.params
    val map = HashMap<Int, List<IdSegmentStyle>>()

    while (cursor.moveToNext()) {
      // The "value" column holds the param id that is matched against ColorParamMemory.
      val paramId = cursor.getInt(cursor.getColumnIndex("value"))
      val segmentId = cursor.getInt(cursor.getColumnIndex("route_segment_id"))

      // If the css_class column is missing, an empty string is used.
      val cssClass = cursor.getColumnIndex("css_class")
          .let { if (it != -1) cursor.getNullableString(it) else "" }

      val tripId = cursor.getInt(cursor.getColumnIndex("trip_has_route_segment.trip_id".removeTableName()))

      // With no matching param, null goes to fromIntArray. A style is added only when that call
      // returns a colour; otherwise the row is skipped.
      colorParams
          .firstOrNull { it.param_id == paramId }
          ?.values
          .let { ColorValue.fromIntArray(it, parseFromHex = true) }
          ?.let {
            // Adds to the segment's existing list, so a segment shared by trips 1 and 2 ends up
            // with two styles, each tagged with its trip id.
            val segmentStyles = (map[segmentId] ?: ArrayList()).toMutableList()
            val lineType = LineType.fromString(cssClass)
            val style =
                SegmentStyle(
                    it, TreespotApplication.settings.routerSettings.defaultTripWidth,
                    lineType)
            segmentStyles.add(IdSegmentStyle(style,
                tripId))
            map[segmentId] = segmentStyles
          }
    }

    cursor.close()
    return map
  }
}
