/*
 * Shows every saved counter. It applies the stored day or night theme before super.onCreate, reads
 * all rows of the counter table into Counter objects in one database session, and gives a mutable
 * ArrayList copy to SavedListAdapter inside a RecyclerView that fills the screen.
 */
package com.zalnelin

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

class SavedListActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(if (SharedPreferenceManager(this).isDay) android.R.style.Theme_Material_Light else android.R.style.Theme_Material)
        super.onCreate(savedInstanceState)
        val laCounters = database.use { select(database.TABLE_COUNTER).exec { parseList(classParser<Counter>()) } }
        val loList = RecyclerView(this)
        loList.layoutManager = LinearLayoutManager(this)
        loList.adapter = SavedListAdapter(this, ArrayList(laCounters))
        setContentView(loList)
    }
}
