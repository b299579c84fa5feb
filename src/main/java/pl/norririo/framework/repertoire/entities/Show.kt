/*
 * Mutable entity carrying one repertoire show's details.
 */
package pl.norririo.framework.repertoire.entities

import java.util.Date
import kotlin.time.Duration
import pl.norririo.library.baseEntity.Entity

/**A show of the repertoire (table `show`), identified by its item id.*/
class Show(id: Int) : Entity(id) {
    /**
     * Text and number fields default to empty or zero rather than null, so unread columns show as
     * blank.
     */
    var type: String = ""
    var originalTitle: String = ""
    var title: String = ""
    var description: String = ""
    var genre: String = ""
    var photoId: Int = 0
    var director: String = ""
    var writer: String = ""
    var cinematography: String = ""
    var music: String = ""
    var author: String = ""
    var design: String = ""
    var cast: String = ""
    var country: String = ""
    var productionYear: Int = 0
    /**
     * Only the dates may be null.
     */
    var releaseDate: Date? = null
    var releaseDatePl: Date? = null
    /**
     * ZERO when no duration is known.
     */
    var duration: Duration = Duration.ZERO
    var url: String = ""
}
