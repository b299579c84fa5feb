/*
 * Extends Positionable with a text address, a postal code and a city name.
 */
package pl.norririo.treespot.treespotCommon.baseItem

interface Placementable: Positionable {

    val address: String

    val postalCode: String

    val cityName: String
}
