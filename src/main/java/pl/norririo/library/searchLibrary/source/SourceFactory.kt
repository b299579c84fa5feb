/*
 * Contract for code that builds a SearchSource each time create is called.
 */
package pl.norririo.library.searchLibrary.source

interface SourceFactory {

    fun create(): SearchSource

}
