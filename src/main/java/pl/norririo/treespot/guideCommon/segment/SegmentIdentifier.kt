/*
 * Wraps a segment id string with an optional "-tagged" suffix. For example, from(12, true) builds
 * "12-tagged", whose numberValue is 12.
 */
package pl.norririo.treespot.guideCommon.segment

data class SegmentIdentifier(val rawValue: String) {
    val numberValue = rawValue.replace("-tagged", "").toInt()
    companion object {
        fun from(segmentId: Int, tagged: Boolean = false): SegmentIdentifier {
            return SegmentIdentifier(
                buildString {
                    append(segmentId)
                    if (tagged) append("-tagged")
                }
            )
        }
    }
}
