package pl.norririo.framework.core.taskSystem
