/*
 * A shared contract for items placed by latitude, longitude and a name.
 */
package pl.norririo.framework.core_treespot_framework.model

interface MapItem {
    val itemLatitude: Double
    val itemLongitude: Double
    val itemName: String
}
