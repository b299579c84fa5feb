/*
 * Gives RouteNode persistence by binding the generic Repository to a caller-supplied converter and
 * the shared TreespotDatabaseManager, adding no members of its own.
 */
package pl.norririo.framework.guide.repository.router

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode

class RouteNodeRepository(converter: Converter<RouteNode>) :
    Repository<RouteNode>(converter, TreespotDatabaseManager)
