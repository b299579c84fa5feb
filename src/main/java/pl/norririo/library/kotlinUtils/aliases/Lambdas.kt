package pl.norririo.library.kotlinUtils.aliases
