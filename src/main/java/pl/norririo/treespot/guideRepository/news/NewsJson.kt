/*
 * A JSON model of a news entry with an integer id and a name.
 */
package pl.norririo.treespot.guideRepository.news

internal class NewsJson(val id: Int, val name: String)
