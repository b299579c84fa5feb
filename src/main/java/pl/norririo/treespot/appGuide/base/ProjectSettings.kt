package pl.norririo.treespot.appGuide.base

/**
 * Fixed app-wide values compiled into the build, not loaded at runtime.
 */
object ProjectSettings {
    //Ids of trips without navigation
    val TRIPS_WITHOUT_NAVIGATION = listOf(49, 60, 41, 45)
}
