package pl.norririo.library.audio_manager_library.configuration

/**
 * Global configuration for the AudioManager library.
 */
object AudioManagerConfiguration {
    /**
     * Enable or disable logging.
     * Default is `true`.
     */
    var enableLogging = true
}
