package pl.norririo.treespot.appGuide.trip.detail.navigation

import kotlin.jvm.internal.FunctionReferenceImpl

import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState

internal class NavigationFragmentOnViewStateRestoredClosure(boundReceiver: Any?) :
    FunctionReferenceImpl(
        1,
        boundReceiver,
        NavigationFragment::class.java,
        "renderView",
        "renderView(Lpl/norririo/library/navigationViewLibrary/viewData/NavigationViewState;)V",
        0
    ), (NavigationViewState) -> Unit {
    override fun invoke(p0: NavigationViewState) {
        (receiver as NavigationFragment).renderView(p0)
    }
}
