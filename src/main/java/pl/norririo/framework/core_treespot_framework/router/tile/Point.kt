package pl.norririo.framework.core_treespot_framework.router.tile

/**A mutable point in tile pixel coordinates.*/
data class Point(var x: Double = 0.0, var y: Double = 0.0) {
    constructor(x: Int, y: Int) : this(x.toDouble(), y.toDouble())
}
