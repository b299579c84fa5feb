/*
 * Fixed router configuration for this app, referenced from ApplicationSettings.routerSettings.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.settings

import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType

object RouterSettings : AbstractRouterSettings(){
    /**
     * Selects the NAVIGATION variant of RouterType.
     */
    override val routerType = RouterType.NAVIGATION
    override val segmentColorParamId = 1
    /**
     * A JSON array of 15 objects with param_id from 1 through 15. Each object has param_name and
     * name set to the same text, and a values array holding one or two integers.
     * segmentColorParamId above is 1, and an entry with param_id 1 exists here. Any edit must keep
     * the JSON valid and escaped inside the Kotlin string.
     */
    override val defaultColorParamsJson =  "[{\"param_id\":1,\"param_name\":\"biały\",\"name\":\"biały\",\"values\":[16448250]},{\"param_id\":2,\"param_name\":\"czarny\",\"name\":\"czarny\",\"values\":[0]},{\"param_id\":3,\"param_name\":\"czarno-biały\",\"name\":\"czarno-biały\",\"values\":[0,16448250]},{\"param_id\":4,\"param_name\":\"czarno-żółty\",\"name\":\"czarno-żółty\",\"values\":[0,16762880]},{\"param_id\":5,\"param_name\":\"czerwony\",\"name\":\"czerwony\",\"values\":[13107200]},{\"param_id\":6,\"param_name\":\"czerwono-biały\",\"name\":\"czerwono-biały\",\"values\":[13107200,16448250]},{\"param_id\":7,\"param_name\":\"niebieski\",\"name\":\"niebieski\",\"values\":[25800]},{\"param_id\":8,\"param_name\":\"pomarańczowy\",\"name\":\"pomarańczowy\",\"values\":[16753920]},{\"param_id\":9,\"param_name\":\"zielony\",\"name\":\"zielony\",\"values\":[6604800]},{\"param_id\":10,\"param_name\":\"zielono-biały\",\"name\":\"zielono-biały\",\"values\":[6604800,16448250]},{\"param_id\":11,\"param_name\":\"żółty\",\"name\":\"żółty\",\"values\":[16762880]},{\"param_id\":12,\"param_name\":\"żółto-niebieski\",\"name\":\"żółto-niebieski\",\"values\":[16762880,25800]},{\"param_id\":13,\"param_name\":\"czarno-pomarańczowy\",\"name\":\"czarno-pomarańczowy\",\"values\":[0,16753920]},{\"param_id\":14,\"param_name\":\"fioletowy\",\"name\":\"fioletowy\",\"values\":[8388863]},{\"param_id\":15,\"param_name\":\"żółto-biały\",\"name\":\"żółto-biały\",\"values\":[16762880,16448250]}]"
    override val defaultTripWidth = 1.5f
}
