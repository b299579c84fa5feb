package pl.norririo.treespot.featureAudioGuide.list.viewData

/**
 * Row kinds of the audio guide list. Each index is used as a RecyclerView view type, so indices
 * must stay distinct.
 */
enum class ViewType(val index: Int) {
    CurrentHeader(0),
    Current(1),
    OtherHeader(2),
    Other(3),
    VisitedHeader(4),
    Visited(5)
}
