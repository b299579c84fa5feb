/*
 * Adds each subscription's Disposable to the view model's shared composite, so disposing that
 * composite also ends the subscription.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest

import io.reactivex.disposables.Disposable

internal class AbstractQuestViewModelQuestModelEmitterClosure2x3(private val model : AbstractQuestViewModel) : (Disposable) -> Unit{
    override fun invoke(disposable: Disposable) {
        model.compositeDisposable.add(disposable)
    }
}
