package pl.norririo.treespot.treespotCommon.baseItem

interface Durationable {
    val duration_UwyO8pc: Long
}
