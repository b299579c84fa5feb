/*
 * Base of camera update builders: subclasses set their fields, then createPositionUpdate builds
 * the update; animate starts false.
 */
package pl.norririo.map_engine.cameraUpdate

abstract class BaseUpdateCreator {

    var animate: Boolean = false

    abstract fun createPositionUpdate(): CameraPositionUpdate
}
