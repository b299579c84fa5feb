package pl.norririo.library.panorama_view.util

import android.content.Context
import android.graphics.drawable.Drawable
import pl.norririo.library.panorama_view.model.Position

// Finds where a point of the image lies on the object the image is wrapped around
class RecalculatePointPosition(context: Context, drawable: Drawable, objectResource: Int) {

    private val model = ObjModel.read(context, objectResource)

    /**
     * @param x - horizontal texture coordinate, 0 at the image's left edge, 1 at its right edge
     * @param y - vertical texture coordinate, 0 at the image's bottom edge, 1 at its top edge
     */
    fun calculateByScale(x: Double, y: Double): Position {
        val u = x.toFloat()
        val v = y.toFloat()
        val uv = model.textureCoordinates
        for (triangle in 0 until model.vertexCount / 3) {
            val a = triangle * 3
            val weights = barycentric(u, v, uv, a) ?: continue
            if (weights.all { it >= -EPSILON }) {
                return Position(
                    interpolate(weights, a, 0),
                    interpolate(weights, a, 1),
                    interpolate(weights, a, 2)
                )
            }
        }
        // Outside every triangle (e.g. on a seam): the corner with the nearest texture coordinate
        val nearest = (0 until model.vertexCount).minByOrNull { i ->
            (uv[i * 2] - u) * (uv[i * 2] - u) + (uv[i * 2 + 1] - v) * (uv[i * 2 + 1] - v)
        } ?: return Position(0f, 0f, 0f)
        return Position(model.positions[nearest * 3], model.positions[nearest * 3 + 1], model.positions[nearest * 3 + 2])
    }

    // Weights of the triangle's three corners giving (u, v); null for a triangle without area in texture space
    private fun barycentric(u: Float, v: Float, uv: FloatArray, a: Int): FloatArray? {
        val (u0, v0) = uv[a * 2] to uv[a * 2 + 1]
        val (u1, v1) = uv[a * 2 + 2] to uv[a * 2 + 3]
        val (u2, v2) = uv[a * 2 + 4] to uv[a * 2 + 5]
        val det = (v1 - v2) * (u0 - u2) + (u2 - u1) * (v0 - v2)
        if (det == 0f) return null
        val w0 = ((v1 - v2) * (u - u2) + (u2 - u1) * (v - v2)) / det
        val w1 = ((v2 - v0) * (u - u2) + (u0 - u2) * (v - v2)) / det
        return floatArrayOf(w0, w1, 1 - w0 - w1)
    }

    private fun interpolate(weights: FloatArray, a: Int, axis: Int): Float =
        (0..2).map { weights[it] * model.positions[(a + it) * 3 + axis] }.sum()

    private companion object {
        const val EPSILON = 1e-5f
    }
}
