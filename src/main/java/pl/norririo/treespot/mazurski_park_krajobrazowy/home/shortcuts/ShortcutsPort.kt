/*
 * Lists the navigation actions behind the home shortcuts, and ShortcutsFragment calls each method
 * from exactly one shortcut.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home.shortcuts

interface ShortcutsPort {
    fun openPlaces()
    fun openTrips()
    fun openAudioGuide()
    fun openQuest()
    fun openPanoramas()
    fun openEvents()
    fun openFavourites()
    fun openTouristGuide()
    fun openAboutPark()
    fun openQrScanner()
    fun openSettings()
    fun openMap()
    fun openFacebook()
}
