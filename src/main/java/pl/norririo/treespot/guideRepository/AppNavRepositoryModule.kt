/*
 * Each invoke call builds a new Koin module from the declaration closure.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.module.Module
import org.koin.dsl.module

object AppNavRepositoryModule {
    operator fun invoke(): Module = module(moduleDeclaration = AppNavRepositoryModuleInvokeClosure)
}
