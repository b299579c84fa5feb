/*
 * Groups map items into clusters on a fixed latitude/longitude grid and keeps the map's markers in
 * step with them. clusterItems builds a fresh QuadTree on Dispatchers.Default, waits for the map
 * engine, then starts a clustering run on Dispatchers.Main. onCameraIdle repeats that run once a
 * tree exists. Each setter for the two jobs cancels the job it replaces, so only the latest tree
 * build and the latest clustering run keep going. getClustersInsideBounds queries the tree cell by
 * cell, and the add/remove helpers compare clusters against the markers the engine already shows
 * for this groupTag.
 */
package pl.norririo.map_engine.clustering

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.clustering.quadTree.QuadTree
import pl.norririo.map_engine.clustering.renderer.ClusterRenderer
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.mapView.MapView

@Suppress("NAME_SHADOWING")
public class ClusterGroup<Item : ClusterItem, Icon> internal constructor(
    public val mapView: MapView<Icon>,
    internal val renderer: ClusterRenderer<Item, Icon>,
    public val groupTag: ClusterGroupTag,
    public val tileCountModifier: Int = 2,
) {

    /**
     * Each of these two jobs is only replaced through setQuadJob or setClusterJob, never assigned
     * directly.
     */
    private var clusterJob: Job? = null
    private var quadJob: Job? = null

    @Suppress("LocalVariableName")
    private val ignoreExceptionHandler: CoroutineExceptionHandler =
        ClusterGroupSpecialInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler.Key)

    /**
     * A grid cell needs at least this many items to become one merged cluster; check throws
     * IllegalStateException for zero or a negative value.
     */
    public var minClusterSize: Int = 2
        set(value) {
            check(value > 0)
            field = value
        }
    /**
     * This is false from the start of a build until its clustering call returns, and onCameraIdle
     * does nothing while it is false.
     */
    internal var isQuadTreeReady = false
        private set

    /**
     * The tree is swapped for a fully built one rather than filled in place, so queries see either
     * the old tree or the complete new one.
     */
    private var quadTree: QuadTree<Item> = QuadTree(bucketSize = 4)

    /**
     * A second build that starts while one is running cancels the first before storing its own
     * job.
     */
    private fun setQuadJob(value: Job) {
        quadJob?.cancel()
        quadJob = value
    }

    private fun setClusterJob(value: Job) {
        clusterJob?.cancel()
        clusterJob = value
    }

    public suspend fun clusterItems(items: List<Item>) {
        buildQuadTree(items)
    }

    internal suspend fun buildQuadTree(items: List<Item>) {
        return withContext(Dispatchers.Default) {
            // The call does not return until this child job finishes or is cancelled.
            setQuadJob(launch(ignoreExceptionHandler) {
                isQuadTreeReady = false
                val newQuadTree = QuadTree<Item>(bucketSize = 4)
                for (item in items) {
                    newQuadTree.insert(item)
                }
                quadTree = newQuadTree
                val mapEngine = mapView.waitForEngine()
                cluster(mapEngine)
                isQuadTreeReady = true
            })
        }
    }

    internal suspend fun cluster(mapEngine: MapEngine<Icon>) {
        withContext(Dispatchers.Main) {
            // Clustering runs on Main, and any earlier clustering job is cancelled first.
            setClusterJob(launch(ignoreExceptionHandler, block = ClusterGroupClusterClosure2x1(this@ClusterGroup, mapEngine)))
        }
    }

    private fun findParentCluster(
        clusters: List<Cluster<Item>>,
        position: LatLng,
    ): Cluster<Item>? {
        // Checks clusters in list order and returns the first one that contains position, or null
        // if none does.
        for (cluster in clusters) {
            if (cluster.contains(position)) {
                return cluster
            }
        }
        return null
    }

    internal suspend fun getClustersToRemove(
        clusters: List<Cluster<Item>>,
    ): List<Cluster<Item>> {
        // The engine's markers are read before the switch to Dispatchers.Default.
        val mapClusters: List<Cluster<Item>> = getClustersFromMapEngine()
        return withContext(Dispatchers.Default, ClusterGroupGetClustersToRemoveClosure2<Item, Icon>(mapClusters, clusters))
    }

    internal suspend fun getClustersToAdd(
        clusters: List<Cluster<Item>>,
    ): List<Cluster<Item>> {
        val mapClusters = getClustersFromMapEngine()
        return withContext(Dispatchers.Default, ClusterGroupGetClustersToAddClosure2<Item, Icon>(clusters, mapClusters))
    }

    private suspend fun getClustersFromMapEngine(): List<Cluster<Item>> {
        val mapEngine = mapView.waitForEngine()
        // Only markers whose tag is a Cluster with this group's groupTag are kept, so markers from
        // other groups are left out of the comparison.
        val mapClusters = mapEngine.markers
            .mapNotNull { it.tag as? Cluster<Item>? }
            .filter { it.groupTag == groupTag }
        return mapClusters
    }

    internal suspend fun getClusters(
        cameraBounds: MapBounds,
        cameraZoomLevel: Double,
    ): List<Cluster<Item>> {
        return withContext(
            Dispatchers.Default,
            ClusterGroupGetClustersClosure2(cameraZoomLevel, this@ClusterGroup, cameraBounds)
        )
    }

    @Suppress("LocalVariableName")
    internal fun getClustersInsideBounds(
        clusters: ArrayList<Cluster<Item>>,
        startLat: Double,
        endLat: Double,
        startLng: Double,
        endLng: Double,
        stepLat: Double,
        stepLng: Double
    ) {
        // These convert coordinates to grid indices, with rows counted down from latitude 90 and
        // columns counted from longitude -180; for example, stepLat 10 and startLat 45 give
        // (90-45)/10 = 4.5, which is truncated to row 4.
        val startLatGrid = (90.0 - startLat) / stepLat
        val endLatGrid = (90.0 - endLat) / stepLat
        val startLngGrid = (startLng + 180.0) / stepLng
        val endLngGrid = (endLng + 180.0) / stepLng

        // latI steps through longitude columns and lngI steps through latitude rows, and each
        // range runs one index past the end cell.
        for (latI in startLngGrid.toLong()..(endLngGrid.toLong() + 1L)) {
            for (lngI in startLatGrid.toLong()..(endLatGrid.toLong() + 1L)) {
                // For example, stepLat 10 with lngI 4 gives north 50 and south 40, and stepLng 20
                // with latI 9 gives west 0 and east 20.
                val clusterNorth = 90.0 - lngI * stepLat
                val clusterWest = -180.0 + latI * stepLng
                val clusterSouth = clusterNorth - stepLat
                val clusterEast = clusterWest + stepLng
                val clusterItems = quadTree.queryRange(
                    clusterNorth,
                    clusterWest,
                    clusterSouth,
                    clusterEast
                )
                if (clusterItems.isNotEmpty()) {
                    val clusterBounds = MapBounds.fromOrNull(
                        latStart = clusterSouth,
                        latEnd = clusterNorth,
                        lngStart = clusterWest,
                        lngEnd = clusterEast
                    )!!
                    if (clusterItems.size >= minClusterSize) {
                        // The centroid is the plain mean of the items' latitudes and longitudes;
                        // items at (10,20) and (12,24) give (11,22).
                        val clusterCentroid = clusterItems.fold(
                            initial = DoubleArray(2),
                            operation = { acc, item ->
                                acc[0] += item.latitude
                                acc[1] += item.longitude
                                acc
                            }
                        ).map { point -> point / clusterItems.size }
                        // Every merged cluster keeps its whole cell as its bounds, not the
                        // smallest area around its items.
                        clusters.add(
                            Cluster(
                                position = LatLng.create(clusterCentroid[0], clusterCentroid[1]),
                                items = clusterItems,
                                groupTag = groupTag,
                                bounds = clusterBounds
                            )
                        )
                    } else {
                        // Too few items for a cluster: each item becomes its own single-item cluster
                        for (item in clusterItems) {
                            clusters.add(
                                Cluster(
                                    position = item,
                                    items = listOf(item),
                                    groupTag = groupTag,
                                    bounds = clusterBounds
                                )
                            )
                        }
                    }
                }
            }
        }

    }

    public suspend fun onCameraIdle() {
        // Camera moves before the first tree build has finished clustering are ignored.
        if (!isQuadTreeReady) return
        val mapEngine = mapView.waitForEngine()
        cluster(mapEngine)
    }

}
