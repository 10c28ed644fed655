/*
 * Names each operating system family, with a readable name in fullname.
 */
package org.elvomex.swthelper

enum class OSPlatform(val fullname: String) {
    MAC("macOS"),
    WINDOWS("Windows"),
    LINUX("Linux"),
    UNKNOWN("Unknown");
}
