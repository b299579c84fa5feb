/*
 * Subclasses FileProvider without changes, giving the app a provider class of its own.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy

import androidx.core.content.FileProvider

class TreespotFileProvider : FileProvider()
