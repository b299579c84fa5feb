/*
 * The two modes a caller passes to startService, which hands them to the location checker.
 */
package pl.norririo.library.audio_manager_library.service

enum class AudioguideMode {
    WITH_ORDER,
    WITHOUT_ORDER
}
