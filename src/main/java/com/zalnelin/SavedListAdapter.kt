/*
 * Shows saved counters in a RecyclerView, one row each with name, formatted date and count. A
 * row's Delete button removes the record from the database and from the in-memory list together.
 * Continue reloads the record by its _id and opens MainActivity with its id, count and name as
 * extras.
 */
package com.zalnelin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select

/**
 * The caller owns this list, and a delete changes it in place, so getItemCount follows it.
 */
class SavedListAdapter(val foContext: Context,private val myDataset: ArrayList<Counter>) :
        RecyclerView.Adapter<SavedListAdapter.MyViewHolder>() {

   class MyViewHolder(foView: View) : RecyclerView.ViewHolder(foView) {
       val moTxtCounterName: TextView
       val moTxtCounterDate: TextView
       val moTxtCounts : TextView
       val moBtnDelete : Button
       val moBtnContinue : Button

        init {
            moTxtCounterName = foView.findViewById(R.id.txtCounterName)
            moTxtCounterDate = foView.findViewById(R.id.txtCounterDate)
            moTxtCounts = foView.findViewById(R.id.txtCounts)
            moBtnDelete = foView.findViewById(R.id.btnDelete)
            moBtnContinue = foView.findViewById(R.id.btnContinue)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): SavedListAdapter.MyViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_saved, parent, false)

        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SavedListAdapter.MyViewHolder, position: Int) {
        val oData = myDataset.get(position)

        holder.moTxtCounterName.text = oData.name

        // This pattern gives a 12-hour clock with an AM/PM marker, in the device's time zone.
        val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm a")
        // The date column holds epoch milliseconds as text, so a non-numeric value makes toLong
        // throw.
        val netDate = Date(oData.date.toLong())
        val date = sdf.format(netDate)
        holder.moTxtCounterDate.text = date

        holder.moTxtCounts.text = oData.count.toString()

        holder.moBtnDelete.setOnClickListener {
            foContext.database.use {
                val helper = MySqlHelper.getInstance(foContext)
                // Anko fills {_id} from the bound pair, so the id is not spliced into the SQL text
                // by hand.
                delete(helper.TABLE_COUNTER,"${helper.COL_ID} = {_id}",
                        "_id" to myDataset.get(position)._id)
                // The list entry is removed only after the delete call, inside the same use block.
                myDataset.removeAt(position)
                notifyItemRemoved(position)
                // Rebinding the visible rows sets their click listeners again with their new
                // positions.
                notifyDataSetChanged()
            }
        }

        holder.moBtnContinue.setOnClickListener {
            val helper = MySqlHelper.getInstance(foContext)
            // The row is read fresh by _id instead of using oData, so the extras carry the stored
            // values.
            val currentContents = foContext.database.use {
                select(helper.TABLE_COUNTER).whereArgs("${helper.COL_ID} = {_id}",
                        "_id" to oData._id).exec { parseList(classParser<Counter>()) }
            }

            // If the record no longer exists, the result is empty and nothing opens.
            if(currentContents.size>0){
                val intent = Intent(foContext, MainActivity::class.java)

                intent.putExtra("ID", currentContents.get(0)._id)
                intent.putExtra("Counter", currentContents.get(0).count)
                intent.putExtra("Name", currentContents.get(0).name)
                foContext.startActivity(intent)
            }
        }

    }

    override fun getItemCount(): Int {
        return myDataset.size
    }
}
