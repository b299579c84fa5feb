/*
 * Takes a T bounded by Initializator and returns a ModulesInitializator<T>, so calls can be
 * chained.
 */
package pl.norririo.framework.core.configuration

interface ModulesInitializator<T : Initializator> {
    fun initialize(initializator: T): ModulesInitializator<T>

}
