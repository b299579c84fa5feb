/*
 * read parses an OBJ resource line by line, collecting "v" and "vt" rows. For each "f" line it
 * appends every triangle corner to two flat arrays in the same order, so corner i sits at
 * positions[3i] and textureCoordinates[2i]. Other line kinds are ignored. A face can only use v
 * and vt rows that appear before it, because lookups happen as the face is read.
 */
package pl.norririo.library.panorama_view.util

import android.content.Context

// The triangles of a Wavefront OBJ resource: 3 position and 2 texture coordinates per corner
internal class ObjModel(val positions: FloatArray, val textureCoordinates: FloatArray) {

    /**
     * Three floats per corner, and every three consecutive corners form one triangle.
     */
    val vertexCount: Int
        get() = positions.size / 3

    companion object {
        fun read(context: Context, objectResource: Int): ObjModel {
            val vertices = mutableListOf<List<Float>>()
            val textureVertices = mutableListOf<List<Float>>()
            val positions = mutableListOf<Float>()
            val textureCoordinates = mutableListOf<Float>()
            context.resources.openRawResource(objectResource).bufferedReader().useLines { lines ->
                lines.map { it.trim().split(Regex("\\s+")) }.forEach { parts ->
                    when (parts[0]) {
                        "v" -> vertices.add(parts.subList(1, 4).map { it.toFloat() })
                        "vt" -> textureVertices.add(parts.subList(1, 3).map { it.toFloat() })
                        "f" -> {
                            // A corner such as "3/7" or "3/7/2" yields a position index and a
                            // texture index; the second field is required and any third field is
                            // unused.
                            val corners = parts.drop(1).map { it.split("/") }
                            // Polygons are split into a fan of triangles
                            for (i in 1 until corners.size - 1) {
                                // Fan example: a quad with corners 1 2 3 4 becomes the triangles
                                // (1,2,3) and (1,3,4).
                                listOf(corners[0], corners[i], corners[i + 1]).forEach { corner ->
                                    positions.addAll(vertices[index(corner[0], vertices.size)])
                                    textureCoordinates.addAll(textureVertices[index(corner[1], textureVertices.size)])
                                }
                            }
                        }
                    }
                }
            }
            return ObjModel(positions.toFloatArray(), textureCoordinates.toFloatArray())
        }

        // OBJ indices start at 1; negative ones count back from the last element read
        private fun index(text: String, size: Int): Int = text.toInt().let { if (it < 0) size + it else it - 1 }
    }
}
