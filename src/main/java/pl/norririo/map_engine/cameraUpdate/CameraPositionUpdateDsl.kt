/*
 * Builds a CameraPositionUpdate by creating a creator, running the caller's lambda with it as
 * receiver to set options, then asking it for the finished update.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latLngAlt.LatLng

fun createPointCameraPositionUpdate(
    latLngAlt: LatLng,
    creationLambda: ToPointUpdateCreator.() -> Unit,
): CameraPositionUpdate {
    val creator = ToPointUpdateCreator(latLngAlt)
    // The lambda must run before createPositionUpdate, or its settings would not be in the result.
    creationLambda(creator)

    return creator.createPositionUpdate()
}

fun createAttributesCameraPositionUpdate(
    creationLambda: AttributesUpdateCreator.() -> Unit,
): CameraPositionUpdate {
    val creator = AttributesUpdateCreator()
    creationLambda(creator)

    return creator.createPositionUpdate()
}
