package pl.norririo.framework.core_database.filterer
