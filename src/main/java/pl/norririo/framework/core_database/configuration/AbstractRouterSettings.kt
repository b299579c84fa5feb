/*
 * Open router defaults for subclasses to override: navigation routing, segment colour param 1,
 * empty colour JSON, and a black selected trip six units wide.
 */
package pl.norririo.framework.core_database.configuration

import android.graphics.Color

abstract class AbstractRouterSettings {

    open val routerType = RouterType.NAVIGATION
    open val segmentColorParamId = 1
    open val defaultColorParamsJson = ""
    open val selectedTripColor = Color.BLACK
    open val selectedTripWidth = 6f
    open val defaultTripWidth = 1.5f
    open val useExperimentalGpxRepository = true

}
