/*
 * Holds the version string, reachable from Java as TimeCalcKt.
 */
@file:JvmName("TimeCalcKt")

package org.elvomex.timecalc

val versionNumber = "1.7.2"
