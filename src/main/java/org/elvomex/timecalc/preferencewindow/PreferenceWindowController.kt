/*
 * Keeps the given PreferenceWindow in a private constructor property; the class declares no other
 * members.
 */
package org.elvomex.timecalc.preferencewindow

class PreferenceWindowController(private val window: PreferenceWindow) {


}
