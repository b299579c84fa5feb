/*
 * Entity subclass with no fields of its own, always built with id 0.
 */
package pl.norririo.framework.guide.entities

import pl.norririo.library.baseEntity.Entity

class SettingEntity : Entity(0)
