/*
 * Wraps a task key String in an inline value class, keeping it apart from plain strings.
 */
package pl.norririo.framework.core.taskSystem

@JvmInline
value class Task(val key: String)
