/*
 * Reads an entire input stream into a byte array for tile construction. loadTile never closes the
 * stream, so callers must do that.
 */
package library.admistad.pl.map_library.TileProvider

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

class TileStreamUtils {

    companion object {

        fun loadTile(input: InputStream): ByteArray {
            val output = ByteArrayOutputStream()

            readBytesToLong(input, output)
            return output.toByteArray()
        }

        /**
         * Copies in 4096-byte chunks and returns the total byte count, which loadTile ignores.
         */
        private fun readBytesToLong(from: InputStream,
                                    to: OutputStream): Long {
            var read: Int
            var i: Long = 0
            val buf = ByteArray(4096)
            while (true) {
                read = from.read(buf)
                // read returns -1 only at end of stream, and the loop ends only there.
                if (read == -1) {
                    return i
                }
                to.write(buf, 0, read)
                i += read.toLong()
            }

        }

    }

}
