package com.garriza.fsinventoryw.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/*Scanned Data*/
@Entity(tableName = "scan_table")
data class ScannedData(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    val date: String?,
    val name: String?,
    val bincode: String?,
    val location: String?,
    val gunNumber: String?,
    var sku: String?,
    val qty: String?
)
