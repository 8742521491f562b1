@file:JvmName("MySqlHelperKt")

package com.zalnelin

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable

/**
 * Single shared helper for the app database "dbCounterApp"; obtain it through getInstance or
 * Context.database.
 */
class MySqlHelper(ctx: Context) : ManagedSQLiteOpenHelper(ctx,"dbCounterApp") {

    val TABLE_COUNTER = "tblCounter"
    val COL_ID = "_id"
    val COL_NAME = "name"
    val COL_COUNT = "count"
    val COL_DATE = "date"
    val COL_STATE = "state"

    companion object {
        private var instance: MySqlHelper? = null

        /**
         * Synchronized so two threads calling at once cannot each build their own helper.
         */
        @Synchronized
        fun getInstance(ctx: Context): MySqlHelper{
            if (instance == null){
                // Holds the application context, so no Activity is kept alive by the static
                // instance.
                instance = MySqlHelper(ctx.applicationContext)
            }
            return instance!!
        }
    }
    override fun onCreate(db: SQLiteDatabase) {
        // ifNotExists is true, so this does not fail when the table already exists. Column order
        // must stay in step with the constructor of Counter, since classParser fills it by position.
        db.createTable(TABLE_COUNTER,true,
                COL_ID to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                COL_COUNT to INTEGER,
                COL_NAME to TEXT,
                COL_DATE to TEXT,
                COL_STATE to INTEGER)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        //Here you can upgrade tables, as usual
    }
}

/**
 * Every access returns the one shared helper rather than opening a new one.
 */
val Context.database: MySqlHelper
get() = MySqlHelper.getInstance(applicationContext)
