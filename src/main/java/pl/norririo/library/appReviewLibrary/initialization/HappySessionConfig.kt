package pl.norririo.library.appReviewLibrary.initialization

import kotlin.time.Duration

internal class HappySessionConfig(val count: Int, val time: Duration) {

}
