/*
 * Keeps color params as a JSON list in a private SharedPreferences file, with an in-memory map of
 * display names keyed by param id. setParamsJson parses incoming JSON and stores it through the
 * params setter. getColorParams reads params back from preferences, turns each entry's values into
 * a ColorValue and attaches its name. Names are looked up on every call, so setNames must run
 * first for names to appear.
 */
package pl.norririo.framework.guide.router

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.updater.models.ParamModel
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.colorParams.ColorParam
import pl.norririo.library.view_utils_library.color.ColorValue

object ColorParamMemory {

    private val type = Types.newParameterizedType(List::class.java, ParamModel::class.java)
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val adapter = moshi.adapter<List<ParamModel>>(type)
    /**
     * The preferences file is opened when this object first initializes, which reads
     * DatabaseApplication.application at that moment.
     */
    private val preferences = DatabaseApplication.application.getSharedPreferences("color_memory", Context.MODE_PRIVATE)
    const val LIST_KEY = "list_key"
    const val COLOR_MEMORY_NAME = "color_memory"
    private var namesMap: Map<Int, String> = hashMapOf()

    fun setNames(map: Map<Int, String>) {
        namesMap = map
    }

    fun setParamsJson(json: String) {
        try {
            // The !! turns a null parse result into an exception; the catch below only prints it,
            // so stored params stay as they were for null or malformed input.
            val params = adapter.fromJson(json)!!
            ColorParamMemory.params = params
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
    }


    fun getColorParams(): List<ColorParam> {
        return ColorParamMemory.params.mapNotNull {
            // Entries whose values do not convert to a color are dropped by mapNotNull, and a
            // param id missing from namesMap gets an empty name.
            ColorValue.fromIntArray(it.values, true)
                ?.let { colorValue ->
                    ColorParam(
                        it.param_id,
                        namesMap[it.param_id].orEmpty(),
                        colorValue
                    )
                }
        }
    }

    // Always read from preferences, falling back to the configured default JSON
    var params: List<ParamModel> = emptyList()
        get() = adapter.fromJson(
            preferences.getString(
                LIST_KEY,
                TreespotApplication.settings.routerSettings.defaultColorParamsJson
            ).orEmpty()
        ).orEmpty()
        set(value) {
            // The serialized list is written with apply, so the preferences write happens
            // asynchronously; the getter reads that stored string rather than this backing field.
            adapter.toJson(value)
                .also { preferences.edit().putString(LIST_KEY, it).apply() }
            field = value
        }
}
