/*
 * Shows a list of ScannedData as table rows in a RecyclerView. Position 0 is drawn as a header
 * reading Shelf, Sku and Actions, which hides the data of dataList[0]. The row whose index equals
 * selectedItem is highlighted. A row tap is passed to tableRowInterface, and a delete only after
 * the user confirms it in a dialog.
 */
package com.garriza.fsinventoryw.ui.review

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garriza.fsinventoryw.R
import com.garriza.fsinventoryw.model.ScannedData
import kotlinx.android.synthetic.main.table_row_layout.view.*
import java.util.ArrayList

class TableRowAdapter(
    private var context: Activity,
    private var dataList: ArrayList<ScannedData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index of the highlighted row. The default -1 matches no row, and the adapter never changes
     * this value itself.
     */
    var selectedItem = -1
    var editable = 0
    var qty = ""
    /**
     * Must be assigned before any row tap or confirmed delete, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tableRowInterface: TableRowInterface


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.table_row_layout, viewGroup, false)
        return MyViewHolder(v)
    }


    /**
     * The cast holds because onCreateViewHolder only ever creates MyViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).bindItems(dataList[position], position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    /**
     * An inner class, so it can read the adapter's context, dataList and selectedItem.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(data: ScannedData, position: Int) {

            // Data is written first. For position 0 the header branch then overwrites these texts.
            itemView.tv_user_product.text = data.bincode
            itemView.tv_user_sku.text = data.sku
            // Views are recycled, so clear the background, the header's cell styles and the hidden
            // delete button, and hide the actions cell left by a header or selected row.
            itemView.ll_table.setBackgroundColor(context.resources.getColor(R.color.white))
            itemView.tv_user_actions.visibility= View.GONE
            itemView.img_delete.visibility = View.VISIBLE
            itemView.tv_user_product.setBackgroundColor(Color.TRANSPARENT)
            itemView.tv_user_product.setTypeface(null, Typeface.NORMAL)
            itemView.tv_user_sku.setBackgroundColor(Color.TRANSPARENT)
            itemView.tv_user_sku.setTypeface(null, Typeface.NORMAL)

            // The first row is the table header
            if (position == 0) {
                // The header has no delete button, so the delete dialog is never offered for index
                // 0.
                itemView.img_delete.visibility = View.GONE
                itemView.tv_user_product.text = "Shelf"
                itemView.tv_user_product.setBackgroundColor(context.resources.getColor(R.color.light_orange))
                itemView.tv_user_product.setTypeface(null, Typeface.BOLD)

                itemView.tv_user_sku.text = "Sku"
                itemView.tv_user_sku.setBackgroundColor(context.resources.getColor(R.color.light_orange))
                itemView.tv_user_sku.setTypeface(null, Typeface.BOLD)


                itemView.tv_user_actions.visibility = View.VISIBLE
                itemView.tv_user_actions.text = "Actions"
                itemView.tv_user_actions.setBackgroundColor(context.resources.getColor(R.color.light_orange))
                itemView.tv_user_actions.setTypeface(null, Typeface.BOLD)

            } else {
                // Sits in the else branch, so selectedItem = 0 never highlights the header.
                if (selectedItem == position) {
                    itemView.tv_user_actions.visibility = View.GONE
                    itemView.ll_table.setBackgroundColor(context.resources.getColor(R.color.dialog_bg))
                }
            }

            itemView.setOnClickListener {
                // The item comes from the position captured at bind time, while the index passed
                // is the holder's current adapterPosition.
                tableRowInterface.onItemClick(dataList[position], adapterPosition)
            }

            itemView.img_delete.setOnClickListener {
                showAlert(context, position)
            }
        }
    }

    /**
     * Builds a confirmation dialog. Only "Yes" calls deleteData, with the item and its index. The
     * adapter itself never removes anything from dataList.
     */
    fun showAlert(context: Context, position: Int) {
        try {
            var dialog = androidx.appcompat.app.AlertDialog.Builder(context)
            dialog.setMessage("Are you sure to delete this record?")
            // Back presses and outside taps cannot dismiss the dialog, so the user has to pick Yes
            // or No.
            dialog.setCancelable(false)
            dialog.setPositiveButton("Yes") { dialog, _ ->
                tableRowInterface.deleteData(dataList.get(position), position)
                dialog.dismiss()
            }
            dialog.setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            // An exception while building or showing the dialog is only printed, so no dialog
            // appears and nothing is deleted.
            e.printStackTrace()
        }
    }

    /**
     * Callbacks for the host. The adapter calls deleteData after a confirmed delete and
     * onItemClick on a row tap.
     */
    interface TableRowInterface {

        fun deleteData(data: ScannedData, position: Int)

        fun updateList(qty: String, id: Int, position: Int)

        fun onItemClick(data: ScannedData, position: Int)
    }
}
