/*
 * Adds nothing of its own; all behavior comes from DateFileManager.
 */
package pl.norririo.framework.treespot_quest_framework.file

import pl.norririo.treespot.coretreespotbridge.file.DateFileManager

class QuestFileManager: DateFileManager()
