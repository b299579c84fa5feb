package pl.norririo.treespot.featureAudioGuide.moduleConfiguration

import android.content.Context

// The audio guide speaks the language the app's resources are set to (LanguageManager keeps it up to date)
class AudioGuideLanguageProvider(private val context: Context) {

    val language: String
        get() = context.resources.configuration.locale.language
}
