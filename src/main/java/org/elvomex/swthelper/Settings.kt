/*
 * Reads and writes typed values in the per-user Preferences node of the given class's package,
 * keyed by SettingType.value. Reads fill a HashMap cache, and set writes through to Preferences
 * and removes the cache entry so the next get reloads it. instance stays null until createInstance
 * runs.
 */
package org.elvomex.swthelper

import java.util.HashMap
import java.util.prefs.Preferences
import kotlin.reflect.KClass

class Settings(private val classType: Class<*>) {

    private val cache = HashMap<String, Any>()
    private val prefs = Preferences.userNodeForPackage(classType)

    companion object {

        var instance: Settings? = null

        fun <T> createInstance(classType: Class<T>) {
            instance = Settings(classType)
        }

    }

    fun <T : Any> get(preference: SettingType, type: KClass<T>, default: T? = null): T {

        var value: Any? = cache[preference.value]

        // A cache hit returns at once, ignoring the requested type and default.
        if (value != null) {
            return value as T
        }

        // A default of the wrong type falls back to false, 0 or 0.0; for example, get(key,
        // Int::class, 5L) reads with default 0.
        when (type) {
            Boolean::class -> value = prefs.getBoolean(preference.value, default as? Boolean ?: false)
            Int::class -> value = prefs.getInt(preference.value, default as? Int ?: 0)
            Double::class -> value = prefs.getDouble(preference.value, default as? Double ?: 0.0)
            else -> value = prefs.get(preference.value, default as? String ?: "")
        }

        cache[preference.value] = value

        return value as T
    }

    fun <T : Any> set(preference: SettingType, value: T, type: KClass<T>) {

        when (type) {
            Boolean::class -> prefs.putBoolean(preference.value, value as Boolean)
            Int::class -> prefs.putInt(preference.value, value as Int)
            Double::class -> prefs.putDouble(preference.value, value as Double)
            else -> prefs.put(preference.value, value as String)
        }
        cache.remove(preference.value)
    }


}
