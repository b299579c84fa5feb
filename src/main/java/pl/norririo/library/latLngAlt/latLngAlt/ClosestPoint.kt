package pl.norririo.library.latlngalt.latLngAlt

class ClosestPoint(val point: LatLngAlt, val closestLeftIndex: Int, val closestRightIndex: Int, val percentage: Float)
