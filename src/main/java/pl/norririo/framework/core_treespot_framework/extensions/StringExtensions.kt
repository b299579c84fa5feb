/*
 * Cuts a string at its first dot: "3.75" gives "3", "7" stays "7".
 */
package pl.norririo.framework.core_treespot_framework.extensions

fun String.convertToNumber() = split(".").first()
