/*
 * Keeps in a shared preferences file whether the quest GPX assets have been extracted; gpxLoaded
 * defaults to false.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_shared_preferences_library.Preferences

class QuestGpxPreferences : Preferences("QUEST_GPX_PREFERENCES", Core.appContext) {

    companion object {
        const val GPX_LOADED = "QUEST_GPX_LOADED"
    }

    var gpxLoaded by BoolPref(GPX_LOADED, false)
}
