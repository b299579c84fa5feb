/*
 * Repository for SettingEntity rows that pairs SettingsConverter with TreespotDatabaseManager.
 */
package pl.norririo.framework.guide.settings

import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.entities.SettingEntity
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

class SettingsRepository : Repository<SettingEntity>(SettingsConverter(), TreespotDatabaseManager)
