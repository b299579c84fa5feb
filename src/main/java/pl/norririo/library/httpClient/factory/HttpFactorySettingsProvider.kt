/*
 * Supplies HttpFactorySettings on demand through a single get call.
 */
package pl.norririo.library.httpClient.factory

interface HttpFactorySettingsProvider {
    fun get(): HttpFactorySettings
}
