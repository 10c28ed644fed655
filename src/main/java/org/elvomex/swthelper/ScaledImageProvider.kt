package org.elvomex.swthelper

import org.eclipse.swt.graphics.ImageData
import org.eclipse.swt.graphics.ImageDataProvider

// Loads "<imageName>[@2x|@3x].<extension>" from the class path depending on the zoom level
class ScaledImageProvider(private val imageName: String, private val extension: String = "png") : ImageDataProvider {

    /**
     * SWT passes zoom as a percentage. Only exactly 200 and 300 pick scaled files, so 150 loads
     * the plain name.
     */
    override fun getImageData(zoom: Int): ImageData {
        val suffix = when (zoom) {
            200 -> "@2x"
            300 -> "@3x"
            else -> ""
        }
        val name = "$imageName$suffix"
        // Fall back to the unscaled image if the scaled one is missing
        val stream = this.javaClass.classLoader.getResourceAsStream("$name.$extension")
            ?: this.javaClass.classLoader.getResourceAsStream("$imageName.$extension")
        return stream.use { ImageData(it) }
    }
}
