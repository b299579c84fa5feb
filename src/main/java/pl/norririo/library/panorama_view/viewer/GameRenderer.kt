/*
 * Draws on the GLSurfaceView thread. onSurfaceCreated loads the OBJ into direct buffers, builds
 * the shader program and uploads the drawable as a texture. onSurfaceChanged sets the viewport and
 * projection. Each onDrawFrame combines the north rotation and axis swap, the sensor view matrix
 * and the projection into mvpMatrix, draws the triangles, then projects every marker with that
 * same matrix. Marker view changes are packed into Runnables for the listener to run, because they
 * touch Views. The volatile fields may be replaced from other threads and are read every frame.
 */
package pl.norririo.library.panorama_view.viewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.drawable.toBitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import pl.norririo.library.panorama_view.model.raw.RawMarker
import pl.norririo.library.panorama_view.util.ObjModel
import pl.norririo.library.panorama_view.util.Utils

// Draws the image wrapped around the object as seen from its centre, and reports where each marker is on the screen
class GameRenderer(
    private val context: Context,
    private val objectResource: Int,
    private val drawable: Drawable
) : GLSurfaceView.Renderer {

    /**
     * Receives each frame's marker updates. Because the runnables change View visibility, execute
     * must run them on the UI thread.
     */
    interface OnUpdatePosListener {
        // pos: the marker's screen position in normalized device coordinates (-1..1)
        fun updatePos(pos: FloatArray, rawMarker: RawMarker, scale: Float)

        /**
         * Called once per frame with one runnable per raw marker.
         */
        fun execute(runnables: MutableList<out Runnable>)
    }

    /**
     * Rotation about the world's vertical axis, in degrees, applied negated in onDrawFrame.
     */
    @Volatile
    var northRotation = 0
    /**
     * Replaced as a whole list; each frame reads whatever list is current when updateMarkers runs.
     */
    @Volatile
    var rawMarkers: List<RawMarker> = emptyList()
    @Volatile
    var views: Map<String, View> = emptyMap()
    @Volatile
    var markerLayout: FrameLayout? = null
    @Volatile
    var onUpdatePosListener: OnUpdatePosListener? = null

    // Until the device reports its rotation the camera looks north, level with the horizon
    private val viewMatrix = FloatArray(16).also { Matrix.setLookAtM(it, 0, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f) }
    /**
     * Used only on the GL thread, unlike viewMatrix, which is guarded by its own lock.
     */
    private val projectionMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    private val tempMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    private var program = 0
    private var textureId = 0
    /**
     * Zero until onSurfaceCreated runs, so nothing is drawn before then.
     */
    private var vertexCount = 0
    private lateinit var positionBuffer: FloatBuffer
    private lateinit var textureBuffer: FloatBuffer

    // The rotation of the device as given by SensorManager.getRotationMatrixFromVector
    fun setViewMatrix(matrix: FloatArray) {
        // Expects a 16-float 4x4 matrix. The lock is shared with onDrawFrame, so a frame never
        // multiplies a half-copied matrix.
        synchronized(viewMatrix) { matrix.copyInto(viewMatrix) }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // Everything is rebuilt here because GL objects are lost whenever the surface's context is
        // recreated.
        val model = ObjModel.read(context, objectResource)
        vertexCount = model.vertexCount
        positionBuffer = model.positions.toBuffer()
        textureBuffer = model.textureCoordinates.toBuffer()
        program = createProgram()
        textureId = loadTexture()
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // Uses the width/height aspect ratio, with near and far planes at 0.1 and 10, so the
        // object must lie within 10 units of the camera.
        Matrix.perspectiveM(projectionMatrix, 0, FIELD_OF_VIEW, width.toFloat() / height, 0.1f, 10f)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // The object has y up and the image's left edge at -z; the world (of the rotation sensor) has z up and y north
        Matrix.setRotateM(modelMatrix, 0, -northRotation.toFloat(), 0f, 0f, 1f)
        // setRotateM followed by rotateM means vertices are first turned 90° about x, mapping the
        // object's y-up to the world's z-up, and then turned about z by the north rotation.
        Matrix.rotateM(modelMatrix, 0, 90f, 1f, 0f, 0f)
        // Multiplied under the lock so this frame uses one consistent sensor matrix.
        synchronized(viewMatrix) { Matrix.multiplyMM(tempMatrix, 0, viewMatrix, 0, modelMatrix, 0) }
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, tempMatrix, 0)

        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texture = GLES20.glGetAttribLocation(program, "aTexture")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, positionBuffer)
        GLES20.glEnableVertexAttribArray(texture)
        GLES20.glVertexAttribPointer(texture, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvpMatrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texture)

        // Runs after drawing so markers line up with the frame just drawn, using the same
        // mvpMatrix.
        updateMarkers()
    }

    // Markers behind the camera are hidden, the others are moved to where they are projected
    private fun updateMarkers() {
        // Without a listener or a marker layout there is nothing to update, so the projection is
        // skipped.
        val listener = onUpdatePosListener ?: return
        if (markerLayout == null) return
        // A local copy, so every runnable from this frame uses the same map even if views is
        // replaced meanwhile.
        val views = views
        val runnables = rawMarkers.map { rawMarker ->
            val clip = FloatArray(4)
            val position = rawMarker.position
            Matrix.multiplyMV(clip, 0, mvpMatrix, 0, floatArrayOf(position.x, position.y, position.z, 1f), 0)
            // A positive clip w means the marker is in front of the camera. Dividing by w gives
            // screen coordinates; for example, clip (0.5, -0.2, …, 2) becomes (0.25, -0.1).
            val inFront = clip[3] > 0
            val pos = floatArrayOf(clip[0] / clip[3], clip[1] / clip[3])
            Runnable {
                // Views are matched by the marker's id; a marker without a view still gets
                // updatePos when it is in front.
                views[rawMarker.id]?.visibility = if (inFront) View.VISIBLE else View.INVISIBLE
                if (inFront) listener.updatePos(pos, rawMarker, Utils.SCALE_STATIC)
            }
        }
        // One execute call per frame carries all of that frame's updates.
        listener.execute(runnables.toMutableList())
    }

    private fun createProgram(): Int {
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
        GLES20.glLinkProgram(program)
        return program
    }

    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    private fun loadTexture(): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // Clamping stops sampling at u = 0 or 1 from wrapping across to the opposite edge of the
        // image.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        val bitmap = textureBitmap()
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        return ids[0]
    }

    // The image, scaled down to the largest texture the device takes
    private fun textureBitmap(): Bitmap {
        // Needs a current GL context, which exists here because this runs from onSurfaceCreated.
        // Example: an 8192×4096 image with a 4096 limit gets scale 0.5 and becomes 4096×2048;
        // smaller images keep their size because of minOf(1f, …).
        val maxSize = IntArray(1).also { GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, it, 0) }[0]
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        val scale = minOf(1f, maxSize.toFloat() / maxOf(width, height))
        return drawable.toBitmap((width * scale).toInt(), (height * scale).toInt())
    }

    private fun FloatArray.toBuffer(): FloatBuffer =
        ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this).apply { position(0) }

    private companion object {
        /**
         * Vertical field of view in degrees, passed to perspectiveM.
         */
        const val FIELD_OF_VIEW = 70f

        /**
         * The vertical texture coordinate is flipped because the uploaded bitmap's top row is
         * texture row 0, while OBJ texture v = 0 is the bottom edge.
         */
        const val VERTEX_SHADER = """
            uniform mat4 uMvp;
            attribute vec4 aPosition;
            attribute vec2 aTexture;
            varying vec2 vTexture;
            void main() {
                gl_Position = uMvp * aPosition;
                vTexture = vec2(aTexture.x, 1.0 - aTexture.y);
            }
        """

        const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform sampler2D uTexture;
            varying vec2 vTexture;
            void main() {
                gl_FragColor = texture2D(uTexture, vTexture);
            }
        """
    }
}
