/*
 * Pairs a multimedia id with its content string as a value.
 */
package pl.norririo.treespot.guideCommon.multimedia

data class MultimediaContent(val multimediaId: MultimediaId, val content: String)
