/*
 * Koin factory that creates the quest user name shared preferences from the Android context held
 * by the scope.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.questCommon.diploma.QuestUserNameSharedPreferences

internal object QuestModuleInvokeClosure1x1 : (Scope, ParametersHolder) -> QuestUserNameSharedPreferences {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QuestUserNameSharedPreferences {
        // Fails if Koin was started without an Android context.
        return QuestUserNameSharedPreferences(scope.androidContext())
    }
}
