/*
 * Gives each setting the string key Settings stores and caches it under.
 */
package org.elvomex.swthelper

interface SettingType {
    val value: String
}
