/*
 * Loads route data from the database through three sub-repositories (points, segments, nodes) and
 * packs it into router objects. loadRouterIngredients queries nodes, points, segments and the
 * segment-style map at the same time and combines them into one RouterIngredients.
 * loadRouterIngredientsByTripId loads only one trip's segments. It then fills each segment with
 * its start node, end node and points, one segment after another. The only state is the three
 * repositories, created with their converters when this object is built.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.guide.converters.router.FastRoutePointConverter
import pl.norririo.framework.guide.converters.router.RouteNodeConverter
import pl.norririo.framework.guide.converters.router.RouteSegmentConverter
import pl.norririo.framework.guide.repository.router.RouteNodeRepository
import pl.norririo.framework.guide.repository.router.RoutePointRepository
import pl.norririo.framework.guide.repository.router.RouteSegmentRepository
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteNodeSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.IdSegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouterRepository {

    // LOCAL DATA

    val routePointRepository = RoutePointRepository(converter = FastRoutePointConverter())

    /**
     * Also supplies the segment-style map through loadSegmentColorsFromParams.
     */
    private val routeSegmentRespository = RouteSegmentRepository(converter = RouteSegmentConverter())

    val routeNodeRespository = RouteNodeRepository(converter = RouteNodeConverter())

    /**
     * @return All routerIngredients and construct router using parallel
     */
    fun loadRouterIngredients(): Single<RouterIngredients> {
        // zip subscribes to all four Singles and emits only once each has produced a value, so an
        // error in any query fails the whole load. subscribeOn moves that subscription onto the io
        // scheduler.
        return Single.zip(
            loadNodes(RouteNodeSqlBuilder().withAll()),
            loadPoints(RoutePointSqlBuilder()),
            loadSegments(RouteSegmentSqlBuilder().withAll()),
            loadSegmentColorsFromParams(),
            { routeNodes, routePoints, segments, segmentStyles -> createRouterIngredients(routePoints, routeNodes, segments, segmentStyles)
            }
        ).subscribeOn(Schedulers.io())

    }

    /**
     * Only wraps the lists without changing them. The zip lambda above passes points before nodes
     * to match this parameter order.
     */
    fun createRouterIngredients(
        points: List<RoutePoint>,
        nodes: List<RouteNode>,
        segments: List<RouteSegment>,
        segmentStyles: HashMap<Int, List<IdSegmentStyle>>
    ): RouterIngredients {
        return RouterIngredients(
            routePoints = points,
            routeNodes = nodes,
            routeSegments = segments,
            styleMap = segmentStyles
        )
    }

    /**
     * The map is keyed by an Int, and each key maps to a list of IdSegmentStyle.
     */
    private fun loadSegmentColorsFromParams(): Single<HashMap<Int, List<IdSegmentStyle>>> =
        routeSegmentRespository.loadSegmentToSegmentStyles()

    /**
     * @return Router ingredients by tripId, use sequential loading
     * If you wish optimised load use parallel version
     */
    fun loadRouterIngredientsByTripId(id: Int) : Single<List<RouteSegment>> {
        // These builders are shared by every segment handled in concatMap below. Each pass sets
        // its id filter on them and calls buildSql before it runs its query.
        val nodeBuilder =  RouteNodeSqlBuilder().withAll()
        val pointBuilder = RoutePointSqlBuilder().withAll()
        val routeSegmentSqlBuilder = RouteSegmentSqlBuilder().withAll().filterByTripId { FilterOption.EQ(it, id) }
        // The segment list is turned into a stream. concatMap then handles one segment at a time,
        // so toList returns the segments in query order. A trip with no segments gives an empty
        // list.
        return loadSegments(routeSegmentSqlBuilder).flatMapObservable { routeSegments ->
            Observable.fromIterable(routeSegments)
        }.concatMap { routeSegment ->
            val startNodeSqlBuilder = nodeBuilder.filterById { FilterOption.EQ(it, routeSegment.startNodeId) }.buildSql(false)
            val startNodeObservable = routeNodeRespository.getAndConvertItem(startNodeSqlBuilder)
            val endNodeSqlBuilder = nodeBuilder.filterById { FilterOption.EQ(it, routeSegment.endNodeId) }.buildSql(false)
            val endNodeObservable = routeNodeRespository.getAndConvertItem(endNodeSqlBuilder)
            val pointSqlBuilder = pointBuilder.filterBySegmentId { FilterOption.EQ(it, routeSegment.id) }.buildSql(false)
            val routePointsObservable = routePointRepository.getAndConvertItems(pointSqlBuilder)
            // Waits for the start node, the end node and the point list of the current segment,
            // then writes them into that segment.
            Single.zip(
                startNodeObservable,
                endNodeObservable,
                routePointsObservable,
                { startNode, endNode, routePoints ->
                    routeSegment.run {
                        this.startNode = startNode
                        this.endNode = endNode
                        this.setPoints(routePoints)
                    }
                    // Emits the same segment instance, now changed in place, not a copy.
                    routeSegment
                }
            ).flatMapObservable { Observable.just(it) }
        }.toList()
    }

    /**
     * Unlike the per-segment queries above, this builds the SQL with the no-argument buildSql.
     */
    private fun loadSegments(sqlGeneratorRouteSegment: RouteSegmentSqlBuilder): Single<List<RouteSegment>> {
        return routeSegmentRespository.getAndConvertItems(
                sqlGeneratorRouteSegment.buildSql())
    }

    private fun loadNodes(sqlGeneratorRouteNode: RouteNodeSqlBuilder): Single<List<RouteNode>> {
        return routeNodeRespository.getAndConvertItems(
            sqlGeneratorRouteNode.buildSql()
        )
    }

    /**
     * Points are loaded with loadAllByChunks, which takes the builder itself rather than a built
     * SQL string.
     */
    private fun loadPoints(sqlGeneratorRouteNode: RoutePointSqlBuilder): Single<List<RoutePoint>> {
        return routePointRepository.loadAllByChunks(sqlGeneratorRouteNode)
    }
}
