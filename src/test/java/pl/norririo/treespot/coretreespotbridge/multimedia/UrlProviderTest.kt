/*
 * Sets UrlProvider's global baseUrl and checks that each builder appends its path and the
 * ImageSize text code. It also checks that omitted sizes default to "m" for item pictures and "s"
 * for category icons, and that no two ImageSize entries share a code.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

import org.junit.Assert.assertEquals
import org.junit.Test

/** The media URLs the app downloads photos, icons and quest media from. */
class UrlProviderTest {

    /**
     * Ends with a slash, so the expected URLs append paths with no leading slash.
     */
    private val base = "http://127.0.0.1:8080/"

    @Test
    fun mediaUrlsCarryTheSizeCode() {
        // baseUrl is shared state; the test sets it before building any URL.
        UrlProvider.baseUrl = base
        assertEquals("${base}media/photo/12/s.jpg", UrlProvider.getItemPictureUrl(12, ImageSize.SMALL))
        assertEquals("${base}media/photo/12/m.jpg", UrlProvider.getItemPictureUrl(12))
        assertEquals("${base}media/photo/12/xxl.jpg", UrlProvider.getItemPictureUrl(12, ImageSize.XXLARGE))
        assertEquals("${base}media/category/4/icon-s.png", UrlProvider.getCategoryIconUrl(4))
        assertEquals("${base}media/category/4/marker-xs.png", UrlProvider.getCategoryMarkerUrl(4, ImageSize.XSMALL))
        assertEquals("${base}media/category/4/bg_image-m.png", UrlProvider.getCategoryNoPhotoUrl(4))
        assertEquals("${base}media/logo/9/l.png", UrlProvider.getStorePictureUrl(9, ImageSize.LARGE))
        assertEquals("${base}media/param-enum/3/m.png", UrlProvider.getParamEnumPictureUrl(3))
        assertEquals("${base}quest/media/thumb/id/5/xl.png", UrlProvider.getQuestPictureUrl(5, ImageSize.XLARGE))
        assertEquals("${base}quest/media/level/id/5/m.png", UrlProvider.getQuestLevelPictureUrl(5))
        // Quest task audio uses the .mp3 extension and no size code.
        assertEquals("${base}quest/media/task/id/5.mp3", UrlProvider.getQuestGameAudioUrl(5))
        assertEquals("${base}media/get/77", UrlProvider.getMultimediaUrl(77))
        assertEquals("${base}media/category/2?type=article", UrlProvider.getNewsCategoryIconUrl(2))
    }

    @Test
    fun everySizeHasItsOwnCode() {
        val codes = ImageSize.entries.map { it.text }
        // Distinct codes keep URLs for different sizes of the same item apart.
        assertEquals(codes.size, codes.toSet().size)
        assertEquals("s", ImageSize.SMALL.text)
    }
}
