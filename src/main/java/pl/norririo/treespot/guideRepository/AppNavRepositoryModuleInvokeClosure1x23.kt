/*
 * Builds a SqlArticleDetailRepository from four dependencies pulled out of the Koin scope. Only
 * the database loader is looked up by name; the other three are found by type alone.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideRepository.article.SqlArticleDetailRepository

internal object AppNavRepositoryModuleInvokeClosure1x23 :
    Function2<Scope, ParametersHolder, SqlArticleDetailRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SqlArticleDetailRepository {
        // Arguments are evaluated left to right, so resolution runs multimedia, category, loader,
        // then parameter repository. A missing definition for any of them aborts construction with
        // a Koin exception before the constructor runs.
        return SqlArticleDetailRepository(
            scope.get<ItemMultimediaRepository>(),
            scope.get<CategoryRepository>(),
            scope.get<SimpleLoader>(named("TreespotDatabaseManager")),
            scope.get<ParameterRepository>(),
        )
    }
}
