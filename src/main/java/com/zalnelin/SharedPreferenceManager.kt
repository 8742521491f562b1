/*
 * Keeps two boolean settings, vibration and day mode, in the app's default shared preferences.
 * Each setter writes its key with commit, which saves synchronously, and the matching getter reads
 * the same key. When a key is unset, vibration falls back to false and day mode to true.
 */
package com.zalnelin

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class SharedPreferenceManager(val moContext: Context) {

    val moSharedPreferences: SharedPreferences

    init {
        moSharedPreferences = PreferenceManager.getDefaultSharedPreferences(moContext.applicationContext)
    }

    fun setVibrateON(fbVibrateON: Boolean) {
        val loEditor = moSharedPreferences.edit()
        loEditor.putBoolean("VibrateON", fbVibrateON)
        loEditor.commit()
    }

    val isVibrateON: Boolean
        get() = moSharedPreferences.getBoolean("VibrateON", false)

    fun setDay(fbDayNight: Boolean) {
        val loEditor = moSharedPreferences.edit()
        loEditor.putBoolean("dayNight", fbDayNight)
        loEditor.commit()
    }

    val isDay: Boolean
        get() = moSharedPreferences.getBoolean("dayNight",true)

}
