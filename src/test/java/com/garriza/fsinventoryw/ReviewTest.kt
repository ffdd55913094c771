/*
 * Drives ReviewActivity over a database that is emptied before each test and seeded with two rows
 * through ScannerRepo. It checks that the table shows the header labels followed by each record's
 * two values. It also checks that tapping a row selects it, and that the delete icon asks for
 * confirmation and removes the record only when the answer is yes.
 */
package com.garriza.fsinventoryw

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garriza.fsinventoryw.model.ScannedData
import com.garriza.fsinventoryw.repo.ScannerRepo
import com.garriza.fsinventoryw.ui.review.ReviewActivity
import com.garriza.fsinventoryw.ui.review.TableRowAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    @Before
    fun setUp() = emptyDatabase()

    /**
     * Measures and lays out at a fixed 480 by 800 so the RecyclerView binds its children without a
     * window. It then reads the two text columns of each child in layout order.
     */
    private fun table(list: RecyclerView): List<List<String>> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return (0 until list.childCount).map { i ->
            listOf(R.id.tv_user_product, R.id.tv_user_sku).map { list.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
    }

    @Test
    fun reviewListsRowsUnderTheHeaderSelectsOnTapAndDeletesOnlyOnYes() {
        // runBlocking waits for both inserts before the activity starts.
        runBlocking {
            val repo = ScannerRepo(ScannerDatabase(app))
            repo.insertData(ScannedData(null, "01/01/2026", "Ana", "S1", "K", "7", "A1", "1"))
            repo.insertData(ScannedData(null, "01/02/2026", "Ana", "S2", "K", "7", "B2", "1"))
        }
        val review = start<ReviewActivity>()
        val list = review.findViewById<RecyclerView>(R.id.rv_review)
        val adapter = list.adapter as TableRowAdapter
        // Rows arrive asynchronously, so the test polls until the header plus two rows are in the
        // adapter.
        waitUntil { adapter.itemCount == 3 }
        assertEquals(listOf(listOf("Shelf", "Sku"), listOf("S1", "A1"), listOf("S2", "B2")), table(list))
        // The header's view, recycled for a data row, shows that row plainly with its delete button.
        val recycled = adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, 0); adapter.onBindViewHolder(it, 1) }.itemView
        assertEquals(View.VISIBLE, recycled.findViewById<View>(R.id.img_delete).visibility)
        assertFalse(recycled.findViewById<TextView>(R.id.tv_user_sku).typeface?.isBold ?: false)

        // Child 2 is the second data row, so the selected position is 2 because the header is
        // counted.
        list.getChildAt(2).performClick()
        assertEquals(2, adapter.selectedItem)

        // Child 1 is the first data row (S1, A1); answering no must leave both records saved.
        list.getChildAt(1).findViewById<View>(R.id.img_delete).performClick()
        assertEquals("Are you sure to delete this record?", answerDialog(DialogInterface.BUTTON_NEGATIVE))
        assertEquals(2, rows(2).size)
        list.getChildAt(1).findViewById<View>(R.id.img_delete).performClick()
        answerDialog(DialogInterface.BUTTON_POSITIVE)
        // After yes, only B2 remains in the database. The table follows once allData emits again.
        assertEquals(listOf("B2"), rows(1).map { it.sku })
        waitUntil { adapter.itemCount == 2 }
        assertEquals(listOf(listOf("Shelf", "Sku"), listOf("S2", "B2")), table(list))
    }
}
