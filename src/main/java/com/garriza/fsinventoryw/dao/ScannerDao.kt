/*
 * Room DAO over scan_table with suspend insert and delete, LiveData reads that emit again when the
 * table changes, and queries that block and return single values.
 */
package com.garriza.fsinventoryw.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garriza.fsinventoryw.model.ScannedData

@Dao
interface ScannerDao{
    /**
     * ABORT makes an insert fail when a row with the same id already exists, instead of replacing
     * that row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertData(data: ScannedData)

    @Delete
    suspend fun deleteData(data: ScannedData)

    @Query("SELECT * FROM scan_table  ORDER BY date ASC")
    fun getAllData(): LiveData<List<ScannedData>>

    @Update
    fun updateData(data: ScannedData)

    @Query("Select sku from scan_table")
    fun getSku():LiveData<List<String>>

    /**
     * Returns null when no row has this id.
     */
    @Query("select sku FROM scan_table WHERE id == :id")
    fun getItemId(id: Int): String?


    @Query("SELECT EXISTS(SELECT * FROM scan_table WHERE sku=:sku )")
    fun exists(sku:String): Boolean

    /**
     * Removes every row but keeps the table and its schema.
     */
    @Query("DELETE FROM scan_table")
    fun deleteAll()
}
