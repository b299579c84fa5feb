/*
 * Supplies Koin with an EventListViewModel built from the EventRepository resolved in the calling
 * scope.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.guideCommon.event.repository.EventRepository

internal object GuideModuleInvokeClosure1x7 : (Scope, ParametersHolder) -> EventListViewModel {
    /**
     * The parameters holder is not read, so any values passed at injection time are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventListViewModel {
        val eventRepository = scope.get<EventRepository>()
        return EventListViewModel(eventRepository)
    }
}
