/*
 * Supplies AbstractQuestSettings by resolving them from Koin's root scope, reached through the
 * given component callbacks, using the optional qualifier and parameters. Each invoke does a new
 * lookup, and Koin throws if no matching definition is registered.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class AbstractQuestGameFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AbstractQuestSettings {
    override fun invoke(): AbstractQuestSettings {
        return callbacks.getKoin().scopeRegistry.rootScope.get(qualifier, parameters)
    }
}
