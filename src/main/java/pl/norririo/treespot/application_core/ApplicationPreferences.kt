/*
 * Holds app-wide flags in a preferences store named APPLICATION_PREFERENCES, exposed as delegated
 * boolean properties backed by BoolPref.
 */
package pl.norririo.treespot.application_core

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class ApplicationPreferences : Preferences("APPLICATION_PREFERENCES", TreespotApplication.application) {

    companion object {
        const val SEGMENT_CLICK_TUTORIAL = "SEGMENT_CLICK_TUTORIAL"
        const val WAS_FIRST_RUN = "WAS_FIRST_RUN"
        /**
         * These numeric ids are kept next to the preference keys, but nothing in this class reads
         * them.
         */
        const val AUDIOGUIDE_TRIP_RESERVE_ID = 121
        const val AUDIOGUIDE_TRIP_CENTRE_ID = 140
        const val AUDIOGUIDE_TRIP_CATEGORY_ID = 14
    }

    /**
     * Both flags read as false until they are first written.
     */
    var wasTutorialSeen by BoolPref(SEGMENT_CLICK_TUTORIAL, false)
    var wasFirstTimeRun by BoolPref(WAS_FIRST_RUN, false)
}
