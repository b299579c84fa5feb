/*
 * Fixes the audio guide mode at WITHOUT_ORDER for every subclass, because the property is not open
 * and cannot be overridden.
 */
package pl.norririo.framework.treespot_audioguide_framework.settings

import pl.norririo.library.audio_manager_library.service.AudioguideMode

abstract class AbstractAudioGuideSettings {
    val audioGuideOrderType: AudioguideMode = AudioguideMode.WITHOUT_ORDER
}
