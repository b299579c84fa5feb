/*
 * Names the two actions ShareDialog reports through its onButtonClick callback.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.longClickCloud

enum class DialogShareType {
    SHARE_LOCATION,
    OPEN_GOOGLE_MAPS
}
