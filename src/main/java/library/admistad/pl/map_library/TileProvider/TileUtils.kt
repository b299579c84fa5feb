/*
 * Builds the on-disk path of an offline tile, for example dir/Mapy offline/f/5/17/10.png.tile for
 * zoom 5, x 17, y 10.
 */
package library.admistad.pl.map_library.TileProvider

import java.io.File

class TileUtils {


    companion object {
        fun getFilePath(directory: String, folder:String, zoom: Int, x: Int, y: Int): String {
            return "$directory${File.separator}Mapy offline${File.separator}$folder${File.separator}$zoom${File.separator}$x${File.separator}$y.png.tile"
        }

    }

}
