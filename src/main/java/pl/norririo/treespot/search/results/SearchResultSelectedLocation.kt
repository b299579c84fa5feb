package pl.norririo.treespot.search.results

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.DefaultSearchResult

/** A point picked on the map, named by its coordinates. */
class SearchResultSelectedLocation(
    val latLng: LatLngAlt,
    override val icon: Photo
) : DefaultSearchResult() {
    override val queryKey: String
        get() = latLng.toGeographicCoordinateFormat()
}
