/*
 * Turns a file into a multipart form with one part, holding the file's bytes, a content type
 * guessed from the extension and a filename header.
 */
package pl.norririo.library.httpClient.filePartData

import io.ktor.client.request.forms.formData
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.content.PartData
import io.ktor.http.fromFileExtension
import java.io.File

class FilePartData {
	companion object {
		fun from(
			file: File,
			key: String = "file",
			name: String = file.nameWithoutExtension,
			extension: String = file.extension,
			type: ContentType? = ContentType.fromFileExtension(extension).firstOrNull()
		): List<PartData> {
			// The whole file is read into memory when the part is built.
			return formData {
				append(
					key = key,
					value = file.readBytes(),
					headers = Headers.build {
						append(HttpHeaders.ContentType, (type ?: ContentType.Any).toString())
						// For example, report.pdf gives filename=report.pdf, while a file with no
						// extension gives a name ending in a dot.
						append(HttpHeaders.ContentDisposition, "filename=$name.$extension")
					}
				)
			}
		}
	}
}
