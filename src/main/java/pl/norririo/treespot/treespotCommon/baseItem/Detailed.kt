package pl.norririo.treespot.treespotCommon.baseItem

interface Detailed {

    val www_Pvr81gE: String

    val email_2O2Fb1Q: String

    val numbers_TONfqEQ: List<String>
}
