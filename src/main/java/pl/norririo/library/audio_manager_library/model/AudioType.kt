/*
 * Names the kind of source held in an AudioguidePlace's untyped file value.
 */
package pl.norririo.library.audio_manager_library.model

enum class AudioType {
    URL,
    RESOURCE,
    FILE
}
