/*
 * Panorama kinds: SPHERIC when PanoramaData's type string contains "spheric", otherwise FLAT.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

enum class PanoramaType { FLAT, SPHERIC }
