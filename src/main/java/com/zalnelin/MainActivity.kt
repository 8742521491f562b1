/*
 * Runs a tap counter that can be saved to the database and resumed. onCreate applies the stored
 * theme, restores the row id and count, and wires up the controls. mnId ties the screen to its
 * table row: 0 means the counter is not stored yet, so the first save inserts and later saves
 * update. onSaveInstanceState carries both values across the recreate that the day checkbox
 * triggers.
 */
package com.zalnelin

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

class MainActivity : Activity() {

    var mnId = 0
    var mnCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        val loPreferences = SharedPreferenceManager(this)
        // setTheme has to run before super.onCreate and setContentView, or the views are built
        // with the default theme.
        setTheme(if (loPreferences.isDay) android.R.style.Theme_Material_Light else android.R.style.Theme_Material)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Continue's extras, or the state kept over a recreate.
        val loState = savedInstanceState ?: intent.extras ?: Bundle()
        // getInt gives 0 for a missing key, so a plain launch starts unsaved with a count of 0.
        mnId = loState.getInt("ID")
        mnCount = loState.getInt("Counter")
        val loTxtCount = findViewById<TextView>(R.id.txtCount)
        val loEdtName = findViewById<EditText>(R.id.edtName)
        loTxtCount.text = mnCount.toString()
        loEdtName.setText(intent.getStringExtra("Name"))

        findViewById<Button>(R.id.btnCount).setOnClickListener {
            // Pre-increment, so the text shows the new count: one tap from 4 shows 5.
            loTxtCount.text = (++mnCount).toString()
            if (loPreferences.isVibrateON) (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(50)
        }

        findViewById<Button>(R.id.btnSave).setOnClickListener {
            with(database) {
                val loValues = ContentValues()
                loValues.put(COL_NAME, loEdtName.text.toString())
                loValues.put(COL_COUNT, mnCount)
                loValues.put(COL_DATE, System.currentTimeMillis().toString())
                loValues.put(COL_STATE, 0)
                use {
                    // A counter saved or continued before updates its own row.
                    if (mnId == 0) mnId = insert(TABLE_COUNTER, null, loValues).toInt()
                    else update(TABLE_COUNTER, loValues, "$COL_ID = ?", arrayOf(mnId.toString()))
                }
            }
        }

        findViewById<Button>(R.id.btnSaved).setOnClickListener { startActivity(Intent(this, SavedListActivity::class.java)) }

        val loChkVibrate = findViewById<CheckBox>(R.id.chkVibrate)
        loChkVibrate.isChecked = loPreferences.isVibrateON
        loChkVibrate.setOnCheckedChangeListener { _, fbOn -> loPreferences.setVibrateON(fbOn) }

        val loChkDay = findViewById<CheckBox>(R.id.chkDay)
        loChkDay.isChecked = loPreferences.isDay
        loChkDay.setOnCheckedChangeListener { _, fbOn -> loPreferences.setDay(fbOn); recreate() }
    }

    /**
     * Without these keys, a rotation or theme switch would reset the count to 0 and forget the
     * row, so the next save would insert a second row.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("ID", mnId)
        outState.putInt("Counter", mnCount)
    }
}
