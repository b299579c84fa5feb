/*
 * Groups an item's contact details: a Www value, an email address and phone numbers.
 */
package pl.norririo.treespot.treespotCommon.baseItem

interface Detailed {

    val www: Www

    val email: EmailAddress

    val numbers: PhoneNumbers
}
