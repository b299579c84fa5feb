/*
 * Adds three string keys under the nested Plan interface to the constants inherited from the core
 * framework's Constants interface, each key's value being its own name.
 */
package pl.norririo.framework.mall.constants

interface Constants : pl.norririo.framework.core_treespot_framework.constants.Constants {

    interface Plan {


        companion object {

            /**
             * Value: String
             */
            const val NAVIGATE_TO_CAR = "NAVIGATE_TO_CAR"

            /**
             * Value: String
             */
            const val NAVIGATE_TO_SPRITE = "NAVIGATE_TO_SPRITE"

            /**
             * Value: String
             */
            const val SHOW_CAR = "SHOW_CAR"

        }

    }

}
