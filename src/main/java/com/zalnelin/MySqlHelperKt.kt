@file:JvmName("MySqlHelperKt")

package com.zalnelin

import android.content.Context

/**
 * Every access returns the one shared helper rather than opening a new one.
 */
val Context.database: MySqlHelper
get() = MySqlHelper.getInstance(applicationContext)
