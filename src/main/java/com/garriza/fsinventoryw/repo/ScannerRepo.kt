/*
 * A thin repository that passes every call to the DAO of the database it was given, with no
 * caching or threading of its own.
 */
package com.garriza.fsinventoryw.repo

import androidx.lifecycle.LiveData
import com.garriza.fsinventoryw.ScannerDatabase
import com.garriza.fsinventoryw.model.ScannedData

class ScannerRepo(private val scannerDatabase: ScannerDatabase) {
    suspend fun insertData(data: ScannedData) {
        scannerDatabase.getScannedDao().insertData(data)
    }

    suspend fun deleteData(data: ScannedData) {
        scannerDatabase.getScannedDao().deleteData(data)
    }

    suspend fun deleteAllData() {
        scannerDatabase.getScannedDao().deleteAll()
    }

    fun getAllData(): LiveData<List<ScannedData>> {
        return scannerDatabase.getScannedDao().getAllData()
    }

    /**
     * Returns true if any row has this sku, and runs on the calling thread.
     */
    fun getItemSku(sku:String): Boolean {
        return scannerDatabase.getScannedDao().exists(sku)
    }
}
