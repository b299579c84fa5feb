/*
 * Singleton TaskEmitter that RouterInitializationService uses as its emitter.
 */
package pl.norririo.framework.guide.router

import pl.norririo.framework.core.taskSystem.TaskEmitter

object RouterTaskEmitter : TaskEmitter()
