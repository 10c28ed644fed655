/*
 * Chooses which platform's look DialogWindow applies.
 */
package org.elvomex.swthelper

enum class DialogStyle {
    WINDOWS,
    MACOS
}
