/*
 * Pairs a cloud with the map LatLng where it is placed.
 */
package library.admistad.pl.map_library.Cloud

import com.google.android.gms.maps.model.LatLng

class PositionedCloud<T>(val position: LatLng, val cloud: AbsCloudView.Cloud<T>)
