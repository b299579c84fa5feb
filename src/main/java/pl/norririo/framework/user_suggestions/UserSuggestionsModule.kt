/*
 * Builds a Koin module with two singletons for the user-suggestions feature: a shared position
 * holder and a submit-network client built from the application base URL.
 */
package pl.norririo.framework.user_suggestions

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.user_suggestions.map.PlacePositionLocation
import pl.norririo.framework.user_suggestions.networking.RetrofitSubmitItemNetwork
import pl.norririo.framework.user_suggestions.networking.SubmitItemNetwork

object UserSuggestionsModule {

    private val module = module {

        single {
            PlacePositionLocation()
        }

        // Bound to the SubmitItemNetwork type, so dependents get the Retrofit implementation; the
        // base URL is read when this single is first created.
        single<SubmitItemNetwork> {
            RetrofitSubmitItemNetwork(
                api = TreespotApplication.baseUrl
            )
        }

    }

    operator fun invoke(): Module = module

}
