/*
 * Drives both activities under Robolectric by clicks and text, then checks views, settings and
 * stored rows. saved fills in a name, taps and saves; rows reads the table back; list saves Laps
 * with 2 and then Cars with 5 before opening the list, so these get ids 1 and 2 and list rows 0
 * and 1. The database helper is reset before each test, while preferences carry from one activity
 * to the next within a test.
 */
package com.zalnelin

import android.content.Intent
import android.os.Vibrator
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    // A new helper for each test's app
    @Before fun newDatabase() = MySqlHelper::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

    fun main(intent: Intent? = null) = buildActivity(MainActivity::class.java, intent).setup().get()
    fun MainActivity.tap(id: Int, times: Int = 1) = repeat(times) { findViewById<TextView>(id).performClick() }
    fun MainActivity.shown(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }
    fun saved(name: String, count: Int) = main().apply { findViewById<TextView>(R.id.edtName).text = name; tap(R.id.btnCount, count); tap(R.id.btnSave) }
    fun rows() = getApplication().database.use { select("tblCounter").exec { parseList(classParser<Counter>()) } }
    fun list(): RecyclerView {
        saved("Laps", 2)
        saved("Cars", 5)
        return shadowOf(buildActivity(SavedListActivity::class.java).setup().get()).contentView as RecyclerView
    }
    fun RecyclerView.row(i: Int, id: Int) = getChildAt(i).findViewById<TextView>(id)

    @Test fun startsFromLauncher() {
        val launch = getApplication().packageManager.getLaunchIntentForPackage("com.zalnelin")!!
        val a = main(launch)
        assertEquals(listOf(a.javaClass.name, "0", android.R.style.Theme_Material_Light), listOf(launch.component!!.className) + a.shown(R.id.txtCount) + a.themeResId)
    }

    @Test fun countsVibratesOnlyWhenOnAndKeepsSettings() {
        val a = main()
        val vibrator = shadowOf(a.getSystemService(Vibrator::class.java))
        a.tap(R.id.btnCount)
        // Vibrate starts off, so this first tap must not vibrate; the checkbox then turns it on
        // for the next two taps.
        val before = vibrator.isVibrating
        a.tap(R.id.chkVibrate)
        a.tap(R.id.btnCount, 2)
        assertEquals(listOf("3", false, true), a.shown(R.id.txtCount) + before + vibrator.isVibrating)
        a.tap(R.id.chkDay)
        // The day tap stored false and recreated a; a fresh activity must read both settings back
        // and pick the dark theme.
        val b = main()
        val checks = listOf(R.id.chkVibrate, R.id.chkDay).map { b.findViewById<CheckBox>(it).isChecked }
        assertEquals(listOf(true, false, android.R.style.Theme_Material), checks + b.themeResId)
    }

    @Test fun saveInsertsThenUpdatesItsRowAlsoWhenContinued() {
        // The second Save finds mnId already set to 1 and updates, so a single row remains.
        saved("Laps", 2).tap(R.id.btnSave)
        assertEquals(listOf(1, "Laps", 2, true), rows().single().run { listOf(_id, name, count, date.toLong() > 0) })
        // These are the extras Continue sends; saving from here must update row 1 rather than add
        // a row.
        val a = main(Intent().putExtra("ID", 1).putExtra("Counter", 2).putExtra("Name", "Laps"))
        assertEquals(listOf("Laps", "2"), a.shown(R.id.edtName, R.id.txtCount))
        a.tap(R.id.btnCount)
        a.tap(R.id.btnSave)
        assertEquals(listOf(1 to 3), rows().map { it._id to it.count })
    }

    @Test fun listsSavedCountersAndDeletesOne() {
        val l = list()
        val shown = (0..1).flatMap { i -> listOf(R.id.txtCounterName, R.id.txtCounts).map { l.row(i, it).text } }
        assertEquals("[Laps, 2, Cars, 5]", shown.toString())
        // Two digits, two digits, four digits, then hh:mm and AM or PM.
        assertEquals(true, l.row(1, R.id.txtCounterDate).text.matches(Regex("../../.... ..:.. [AP]M")))
        l.row(0, R.id.btnDelete).performClick()
        assertEquals(listOf("Cars", 1), rows().map { it.name } + l.adapter!!.itemCount)
    }

    @Test fun continueOpensCounterUnlessDeleted() {
        val l = list()
        l.row(1, R.id.btnContinue).performClick()
        // nextStartedActivity removes what it returns, so the later check sees only new starts.
        val started = shadowOf(getApplication()).nextStartedActivity
        assertEquals(listOf(MainActivity::class.java.name, 2, 5, "Cars"), started.run { listOf(component!!.className, getIntExtra("ID", 0), getIntExtra("Counter", 0), getStringExtra("Name")) })
        // The row is removed behind the list's back, so the second Continue must notice it is gone
        // and start nothing.
        getApplication().database.use { delete("tblCounter", "_id = {id}", "id" to 2) }
        l.row(1, R.id.btnContinue).performClick()
        assertEquals(null, shadowOf(getApplication()).nextStartedActivity)
    }
}
