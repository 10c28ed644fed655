/*
 * Static helpers for SWT colours, OS detection and opening URLs in the desktop browser. platform
 * reads the os.name property on every access, and isMac, isWindows and isLinux compare against it.
 */
package org.elvomex.swthelper

import java.awt.Desktop
import java.net.URI

import org.eclipse.swt.graphics.Color
import org.eclipse.swt.widgets.Display

class Utilities {
    companion object {

        fun transparentColor(display: Display): Color = Color(display,0,0,
            0,0)

        val platform: OSPlatform
            get() {
                val os = System.getProperty("os.name", "unknown").lowercase()

                // The first matching substring decides; "linux" matches "nux" and maps to LINUX.
                return when {
                    os.contains("mac") -> OSPlatform.MAC
                    os.contains("win") -> OSPlatform.WINDOWS
                    os.contains("nix") || os.contains("nux") -> OSPlatform.LINUX
                    else -> OSPlatform.UNKNOWN
                }
            }

        fun isMac(): Boolean = platform == OSPlatform.MAC

        fun isWindows(): Boolean = platform == OSPlatform.WINDOWS

        fun isLinux(): Boolean = platform == OSPlatform.LINUX

        /**
         * Opens a URL in the user's web browser.
         * @param url the URL to open.  Should be a website or similar
         */
        fun browse(url: String) {
            Desktop.getDesktop().browse(URI(url))
        }

        fun hexColor(display: Display, hexString: String?): Color? {
            return try {
                // decode accepts "#" or "0x" hex prefixes; for example, "#FF8000" gives red 255,
                // green 128, blue 0. Null or unparsable input returns null.
                val iColor = java.lang.Integer.decode(hexString)
                Color(
                    display,
                    iColor shr 16 and 0xFF,
                    iColor shr 8 and 0xFF,
                    iColor and 0xFF
                )
            }
            catch (e: Exception) {
                null
            }
        }

        fun toHexColor(color: Color): String {
            // Formats each channel as two uppercase hex digits, the inverse of hexColor.
            return String.format("#%02X%02X%02X", color.red, color.green, color.blue)
        }

    }
}
