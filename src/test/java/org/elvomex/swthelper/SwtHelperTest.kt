/*
 * Checks two helpers: ScaledImageProvider picking image data by zoom, and the Utilities platform
 * checks that read the os.name system property.
 */
package org.elvomex.swthelper

import kotlin.test.Test
import kotlin.test.assertEquals

class SwtHelperTest {

    @Test
    fun `scaled images are picked by zoom, other zooms and missing scaled files take the plain file`() {
        val provider = ScaledImageProvider("timecalc64")
        // Zooms 100, 200 and 300 give widths 64, 128 and 192 from the 1x, 2x and 3x files; 150 has
        // no file of its own, so it falls back to the plain 64-pixel image.
        assertEquals(listOf(64, 128, 192, 64), listOf(100, 200, 300, 150).map { provider.getImageData(it).width })
        // There is no timecalc64@3x@2x.png, so zoom 200 loads timecalc64@3x.png itself.
        assertEquals(192, ScaledImageProvider("timecalc64@3x").getImageData(200).width)
    }

    @Test
    fun `platform is read from os name, first match winning`() {
        // os.name is JVM-wide, so the value saved here is put back in finally even when an
        // assertion fails.
        val original = System.getProperty("os.name")
        try {
            val seen = listOf("Mac OS X", "Windows 11", "Linux", "FreeBSD").map {
                System.setProperty("os.name", it)
                // FreeBSD matches none of the three checks, so all of them come back false.
                listOf(Utilities.isMac(), Utilities.isWindows(), Utilities.isLinux())
            }
            assertEquals(
                listOf(
                    listOf(true, false, false), listOf(false, true, false),
                    listOf(false, false, true), listOf(false, false, false)
                ),
                seen
            )
        } finally {
            System.setProperty("os.name", original)
        }
    }
}
