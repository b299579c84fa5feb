package pl.norririo.framework.core_treespot_framework.you_tube

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import pl.norririo.library.android_utils_library.getURL

/**Opens the YouTube video whose id comes in the extras (`putURL`) and closes itself.*/
class YouTubeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoId = intent.extras?.getURL().orEmpty()
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_PREFIX + videoId)))
        finish()
    }

    companion object {
        const val YOUTUBE_PREFIX = "http://m.youtube.com/watch?v="
    }
}
