/*
 * The two camera modes the navigation view can be in.
 */
package pl.norririo.library.navigationViewLibrary.viewData

enum class CameraState {
    Normal,
    Navigation
}
