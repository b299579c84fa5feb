/*
 * Supplier that, on each invoke, asks the Koin container reached through the stored component
 * callbacks for an AbstractQuestSettings, forwarding the optional qualifier and parameters
 * unchanged.
 */
package pl.norririo.treespot.appQuest.game

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class QuestMapFragmentSpecialInlinedInjectDefaultClosure(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AbstractQuestSettings {

    /**
     * If no definition for this type and qualifier is registered, Koin's get throws here.
     */
    override fun invoke(): AbstractQuestSettings =
        componentCallbacks.getKoin().get(AbstractQuestSettings::class, qualifier, parameters)

}
