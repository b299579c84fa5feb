package pl.norririo.framework.repertoire.entities

import java.util.Date
import pl.norririo.library.baseEntity.Entity

/**A time a show is played at a venue (table `venue_show_time`), identified by the show's item id.*/
class VenueShowTime(id: Int) : Entity(id) {
    var venueItemId: Int = 0
    var time: Date? = null
    var venueName: String = ""
}
