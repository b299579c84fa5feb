/*
 * Koin module that shares one PlayerControllers instance with every PlayerViewModel, which also
 * gets the Android application; each invoke builds a fresh module.
 */
package pl.norririo.library.audio_utils_library.module

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel

object AudioPlayerModule {

    operator fun invoke() = module {
        single { PlayerControllers() }
        viewModel { PlayerViewModel(androidApplication(), playerControllers = get()) }
    }
}
