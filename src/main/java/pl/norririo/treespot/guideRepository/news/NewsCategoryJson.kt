/*
 * Holds a categories response: a status string plus a list of NewsJson entries.
 */
package pl.norririo.treespot.guideRepository.news

internal class NewsCategoryJson(val status: String, val categories: List<NewsJson>)
