/*
 * Checks ScannerRepo against the real database, emptied before the test. Rows come back ordered by
 * their date text, getItemSku matches only a whole sku, deleteData removes one row, and
 * deleteAllData removes every row.
 */
package com.garriza.fsinventoryw

import com.garriza.fsinventoryw.model.ScannedData
import com.garriza.fsinventoryw.repo.ScannerRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScannerRepoTest {
    @Before
    fun setUp() = emptyDatabase()

    @Test
    fun repoInsertsListsByDateTextFindsSkusAndDeletes() = runBlocking {
        val repo = ScannerRepo(ScannerDatabase(app))
        for ((date, sku) in listOf("12/01/2025" to "S1", "01/15/2026" to "S2", "06/30/2026" to "S3")) {
            repo.insertData(ScannedData(null, date, "Ana", "B1", "K", "7", sku, "1"))
        }
        // Text order, not time order.
        val saved = rows(3)
        // 12/01/2025 sorts last because the month comes first in the text, and "12" follows "01"
        // and "06".
        assertEquals(listOf("01/15/2026", "06/30/2026", "12/01/2025"), saved.map { it.date })
        assertTrue(repo.getItemSku("S2"))
        // "S" is a prefix of all three skus, yet it finds nothing.
        assertFalse(repo.getItemSku("S"))

        repo.deleteData(saved[0])
        // Deleting the first listed row, S2, leaves S3 then S1, still in date-text order.
        assertEquals(listOf("S3", "S1"), rows(2).map { it.sku })
        assertFalse(repo.getItemSku("S2"))
        repo.deleteAllData()
        assertEquals(0, rows(0).size)
    }
}
