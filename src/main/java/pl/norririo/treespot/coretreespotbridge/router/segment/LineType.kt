/*
 * Line patterns a segment can be drawn with, parsed from short style names.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

enum class LineType {
    NORMAL,
    DOTTED,
    SQUARED,
    SHORT_DASHED,
    DASHED,
    DASHED_SQUARED,
    DASHED_DOUBLE_SQUARED;

    companion object {
        /**
         * Matching is exact and case-sensitive, and any unlisted name falls back to DASHED, the
         * same result as "mid".
         */
        fun fromString(value: String) = when (value) {
            "solid" -> LineType.NORMAL
            "dotted" -> LineType.DOTTED
            "square" -> LineType.SQUARED
            "short" -> LineType.SHORT_DASHED
            "mid" -> LineType.DASHED
            "da_sq" -> LineType.DASHED_SQUARED
            "da_sq_sq" -> LineType.DASHED_DOUBLE_SQUARED
            else -> LineType.DASHED
        }
    }
}
