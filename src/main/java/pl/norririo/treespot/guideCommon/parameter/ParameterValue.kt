/*
 * Pairs an item with one parameter's typed value, held as a boolean, text, int, double or enum
 * option. Hidden state is read from the parameter on each access, and toString formats the value
 * followed by the parameter's unit.
 */
package pl.norririo.treespot.guideCommon.parameter

import pl.norririo.treespot.guideCommon.item.ItemId

sealed class ParameterValue(
    val itemId: ItemId,
    val parameter: Parameter
) {

    val isHidden get() = parameter.isHidden

    class BooleanValue(itemId: ItemId, parameter: Parameter, val isTrue: kotlin.Boolean) :
        ParameterValue(itemId, parameter)

    class StringValue(itemId: ItemId, parameter: Parameter, val text: kotlin.String) :
        ParameterValue(itemId, parameter)

    class IntValue(itemId: ItemId, parameter: Parameter, val value: kotlin.Int) :
        ParameterValue(itemId, parameter)

    class DoubleValue(itemId: ItemId, parameter: Parameter, val value: kotlin.Double) :
        ParameterValue(itemId, parameter)

    class Enum(itemId: ItemId, parameter: Parameter, val option: Parameter.Enum.Option) :
        ParameterValue(itemId, parameter)

    override fun toString(): String {
        /**
         * This when is exhaustive over the sealed subclasses, so any new subclass needs a branch
         * here.
         */
        val valueString = when (this) {
            is BooleanValue -> "is $isTrue"
            is StringValue -> text
            is IntValue -> value.toString()
            is DoubleValue -> value.toString()
            is Enum -> option.name
        }
        /**
         * For example, an IntValue of 12 with unit "m" prints "12 m", while an empty unit adds
         * nothing, so a true BooleanValue prints "is true".
         */
        return valueString + if (parameter.unit.isEmpty()) "" else " ${parameter.unit}"
    }
}
