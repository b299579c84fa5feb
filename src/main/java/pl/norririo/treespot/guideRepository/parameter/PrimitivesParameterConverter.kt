/*
 * Turns one database row, read through a PrimitivesReader with table-qualified column names, into
 * a Parameter or a ParameterGroup. Each parameter is linked to an already loaded group and, for
 * enum types, to its options.
 */
package pl.norririo.treespot.guideRepository.parameter

import java.util.ArrayList

import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterGroup
import pl.norririo.treespot.guideCommon.parameter.SimpleParameterType
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesParameterConverter {

    fun convertToParam(
        attributesReader: PrimitivesReader,
        groups: List<ParameterGroup>,
        enumOptions: ArrayList<CachedParameterStorage.EnumOption>,
    ): Parameter? {
        val id = attributesReader.getInt("item_param.id")

        val typeName = attributesReader.getString("item_param.type")
        val groupId = attributesReader.getInt("item_param.item_param_group_id")

        val isHidden = attributesReader.getBoolean("item_param.hidden")
        val unitName = attributesReader.getString("item_param.unit")

        val name = attributesReader.getString("item_param_translation.name")
        // A null icon column counts as false.
        val isIcon = attributesReader.getNullableBoolean("item_param.icon") ?: false

        // A parameter whose group id is not in groups yields null, so the caller drops it.
        val group = groups.find { it.id == groupId } ?: return null

        // For example, a row with type "enum" and id 7 gets every option whose paramId is 7, in
        // the order of enumOptions; unitName is then unused.
        val param: Parameter = if (typeName == "enum") {
            val enumOptionsList: List<Parameter.Enum.Option> =
                createOptions(enumOptions, id)
            Parameter.Enum(id, name, group, isHidden, enumOptionsList, isIcon)
        } else {
            // Any type other than "enum" that fromString cannot map yields null, dropping the row.
            val type = SimpleParameterType.fromString(typeName) ?: return null
            Parameter.Simple(id, name, group, isHidden, type, unitName, isIcon)
        }
        return param
    }

    private fun createOptions(
        enumOptions: List<CachedParameterStorage.EnumOption>,
        id: Int,
    ): List<Parameter.Enum.Option> {
        return enumOptions
            .filter { it.paramId == id }
            .map { Parameter.Enum.Option(it.id, it.name) }
    }

    fun convertToGroup(attributesReader: PrimitivesReader): ParameterGroup {
        val groupId = attributesReader.getInt("item_param_group.id")
        val isHidden = attributesReader.getBoolean("item_param_group.hidden")

        val groupName = attributesReader.getString("item_param_group_translation.name")

        return ParameterGroup(groupId, isHidden, groupName)
    }


}
