/*
 * Sends an item suggestion to a web endpoint as a multipart POST, with an optional photo. The
 * constructor builds one OkHttp client and Retrofit service from the given base URL. send turns
 * the request into form parts and shrinks any photo into a JPEG through resizeImage. It then runs
 * the call synchronously, and prepareResponse turns both success and error replies into a
 * SubmitItemResponse.
 */
package pl.norririo.framework.user_suggestions.networking

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.model.SubmitItemResponse
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitSubmitItemNetwork(
    api: String
) : SubmitItemNetwork {
    private val submitItemApi: SubmitItemApi

    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // The 40-second read and write limits give photo uploads time to finish; BASIC logging
        // prints only the request and response lines, not the bodies.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .readTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .build()
        // The Kotlin reflection adapter lets Moshi fill Kotlin classes such as SubmitItemResponse,
        // and Retrofit rejects a base URL that does not end with a slash.
        val retrofit = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .baseUrl(api)
            .client(okHttpClient)
            .build()
        submitItemApi = retrofit.create(SubmitItemApi::class.java)
    }

    @Throws(IOException::class)
    override fun send(
        request: SubmitItemRequest,
        file: File?
    ): SubmitItemResponse {
        val response: SubmitItemResponse

        val requestPartMap = request.createMap()

        // execute blocks until the reply arrives, so send must be called off the Android main
        // thread.
        if (file == null) {
            response =
                submitItemApi.submit(requestPartMap).execute().prepareResponse()
        } else {
            val resized = resizeImage(file)
            val resizedFile = File(resized!!)
            // The server receives the image under the part name photo, using the resized file's
            // name.
            val filePart = MultipartBody.Part.createFormData(
                "photo", resizedFile.name,
                RequestBody.create("image/*".toMediaTypeOrNull(), resizedFile)
            )
            response =
                submitItemApi.submit(requestPartMap, filePart).execute().prepareResponse()
        }

        return response
    }

    /**
     * A non-2xx reply is not thrown; its error body is parsed with the same schema, so callers
     * must inspect the returned object to detect failure.
     */
    private fun Response<SubmitItemResponse>.prepareResponse(): SubmitItemResponse {
        return if (isSuccessful) {
            body()!!
        } else {
            val json = errorBody()!!.string()
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter<SubmitItemResponse>(SubmitItemResponse::class.java)
            val errorResponse: SubmitItemResponse = adapter.fromJson(json)!!
            errorResponse
        }
    }

    private fun resizeImage(file: File, scaleTo: Int = 1600): String? {
        val boundsOptions = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // This first pass reads only the dimensions and allocates no pixels.
        BitmapFactory.decodeFile(file.absolutePath, boundsOptions)
        val oWidth = boundsOptions.outWidth
        val oHeight = boundsOptions.outHeight
        // Taking the smaller ratio keeps the short side near or above scaleTo. For example,
        // 4000x3000 gives min(2, 1) = 1, so no shrinking, and 6400x4800 gives 3, which
        // BitmapFactory rounds down to 2.
        val inSampleSize = kotlin.math.min(oWidth / scaleTo, oHeight / scaleTo)
        val decodeOptions = BitmapFactory.Options().apply {
            inJustDecodeBounds = false
            this.inSampleSize = inSampleSize
        }
        val decodeFile = BitmapFactory.decodeFile(file.absolutePath, decodeOptions)
        decodeFile ?: return null
        // The output goes next to the source under a fixed name, so each call overwrites the
        // previous resized photo.
        val f =
            File(file.parent, "submit_item.jpg").path
        var out: OutputStream? = null
        try {
            out = FileOutputStream(f)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        try {
            decodeFile.compress(Bitmap.CompressFormat.JPEG, 70, out)
            decodeFile.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return f
    }
}
