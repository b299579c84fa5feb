package pl.norririo.framework.core.taskSystem

/**
 * Shared TaskState presets; retryTask adds a fourth argument, true.
 */
val errorTask = TaskState("Wystąpił błąd", 0, true)

val retryTask = TaskState("Próba wznowienia aktualizacji", 0, true, true)
