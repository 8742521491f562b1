// Stand-in for Anko SQLite, which no registry here serves: the members this app calls, on android.database.sqlite.
package org.jetbrains.anko.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String) : SQLiteOpenHelper(ctx, name, null, 1) {
    /**
     * Closes the helper after every call, nested ones included; Anko's use instead counts open
     * calls and closes the database only when the outermost one ends.
     */
    fun <T> use(f: SQLiteDatabase.() -> T): T = try { writableDatabase.f() } finally { close() }
}

// Column types, joined by String's own +.
const val INTEGER = "INTEGER "
const val TEXT = "TEXT "
const val PRIMARY_KEY = "PRIMARY KEY "
const val AUTOINCREMENT = "AUTOINCREMENT "

fun SQLiteDatabase.createTable(name: String, ifNotExists: Boolean, vararg columns: Pair<String, String>) =
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}$name(${columns.joinToString { it.first + " " + it.second }})")

// Each {name} becomes a ? bound to its value.
private fun bind(where: String, args: Array<out Pair<String, Any>>): Pair<String, Array<String>> {
    val named = args.toMap()
    val values = ArrayList<String>()
    return Regex("\\{(\\w+)}").replace(where) { values.add(named[it.groupValues[1]].toString()); "?" } to values.toTypedArray()
}

fun SQLiteDatabase.delete(table: String, where: String, vararg args: Pair<String, Any>) =
    bind(where, args).let { delete(table, it.first, it.second) }

fun SQLiteDatabase.select(table: String) = SelectQueryBuilder(this, table)

class SelectQueryBuilder(val db: SQLiteDatabase, val table: String) {
    var where: Pair<String, Array<String>>? = null
    fun whereArgs(where: String, vararg args: Pair<String, Any>) = apply { this.where = bind(where, args) }
    fun <T> exec(f: Cursor.() -> T): T = db.query(table, null, where?.first, where?.second, null, null, null).use { it.f() }
}

// Fills T's constructor by column position; SQLite's integers go in as Int, the only number T takes here.
inline fun <reified T : Any> classParser(): (Cursor) -> T = { c ->
    T::class.java.constructors.first { !it.isSynthetic && it.parameterCount == c.columnCount }.newInstance(
        *Array(c.columnCount) { if (c.getType(it) == Cursor.FIELD_TYPE_INTEGER) c.getInt(it) else c.getString(it) }) as T
}

fun <T> Cursor.parseList(parser: (Cursor) -> T) = generateSequence { if (moveToNext()) parser(this) else null }.toList()
