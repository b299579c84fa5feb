package pl.norririo.treespot.trailNetworkMap.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module

object TrailNetworkMapModule {

    operator fun invoke(): Module = module { }
}
