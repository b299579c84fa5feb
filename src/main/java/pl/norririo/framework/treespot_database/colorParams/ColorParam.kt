/*
 * Immutable holder pairing a numeric id and name with a color value.
 */
package pl.norririo.framework.treespot_database.colorParams

import pl.norririo.library.view_utils_library.color.ColorValue

class ColorParam(val id: Int, val name: String, val colorValue: ColorValue) {

}
