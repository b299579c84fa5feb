/*
 * Abstracts storage of the one user name that the diploma view model reads and writes.
 */
package pl.norririo.treespot.questCommon.diploma

interface QuestUserNamePreferences {

    var userName: String
}
