/*
 * Shows every saved scan row in a table under a header row, and lets the operator select or delete
 * rows. onCreate builds the view model, gives the adapter a list this activity owns, and registers
 * itself as the adapter's callback. Each emission of allData rebuilds that shared list from
 * scratch with a blank ScannedData first, so list positions run one ahead of the data rows.
 * Deletes go through the view model, and the table shrinks only when allData emits again.
 */
package com.garriza.fsinventoryw.ui.review

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garriza.fsinventoryw.R
import com.garriza.fsinventoryw.ScannerDatabase
import com.garriza.fsinventoryw.model.ScannedData
import com.garriza.fsinventoryw.repo.ScannerRepo
import com.garriza.fsinventoryw.viewmodel.ScannerViewModel
import com.garriza.fsinventoryw.viewmodel.ScannerViewModelFactory

class ReviewActivity : AppCompatActivity(), TableRowAdapter.TableRowInterface {
    private lateinit var viewModel: ScannerViewModel
    private lateinit var adapter: TableRowAdapter
    private val list: ArrayList<ScannedData> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review)
        findViewById<ImageView>(R.id.img_back).setOnClickListener { onBackPressed() }

        val factory = ScannerViewModelFactory(ScannerRepo(ScannerDatabase(this)))
        viewModel = ViewModelProvider(this, factory).get(ScannerViewModel::class.java)
        adapter = TableRowAdapter(this, list)
        adapter.tableRowInterface = this
        findViewById<RecyclerView>(R.id.rv_review).adapter = adapter

        viewModel.allData.observe(this) { rows ->
            list.clear()
            // Index 0 is the adapter's header slot.
            list.add(ScannedData(null, null, null, null, null, null, null, null))
            list.addAll(rows)
            adapter.notifyDataSetChanged()
        }
    }

    override fun deleteData(data: ScannedData, position: Int) {
        viewModel.deleteData(data)
    }

    override fun updateList(qty: String, id: Int, position: Int) {
    }

    override fun onItemClick(data: ScannedData, position: Int) {
        // The position counts the header, so the first data row is 1.
        adapter.selectedItem = position
        adapter.notifyDataSetChanged()
    }
}
