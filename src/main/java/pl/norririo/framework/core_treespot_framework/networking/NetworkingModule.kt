/*
 * Koin module that supplies one shared Retrofit and an UpdateTimeApi created from it. Invoking the
 * object returns the same module instance each time.
 */
package pl.norririo.framework.core_treespot_framework.networking

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeApi
import retrofit2.Retrofit

object NetworkingModule {
    operator fun invoke(): Module = baseNetworkingModule

    val baseNetworkingModule: Module = module {

        // Built once, on first request. The base URL and logging flag are read from
        // TreespotApplication at that moment.
        single<Retrofit> {
            createDefaultRetrofit(
                baseUrl  = TreespotApplication.baseUrl,
                context = androidApplication(),
                enableRetrofitLogging = TreespotApplication.settings.enableRetrofitLogging
                )
        }
        // Depends on the Retrofit singleton above.
        single<UpdateTimeApi> { get<Retrofit>().create(UpdateTimeApi::class.java) }
    }
}
