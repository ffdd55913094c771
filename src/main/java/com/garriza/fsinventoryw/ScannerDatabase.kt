/*
 * Keeps one database for the whole process that holds the scan_table rows. It is built on the
 * first invoke and reused after that, and callers reach its rows through the DAO it exposes.
 */
package com.garriza.fsinventoryw

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.garriza.fsinventoryw.dao.ScannerDao
import com.garriza.fsinventoryw.model.ScannedData

@Database(
    entities = [ScannedData::class],
    version = 11
)
abstract class ScannerDatabase: RoomDatabase() {

    abstract fun getScannedDao(): ScannerDao

    companion object {
        @Volatile
        private var instance: ScannerDatabase? = null
        private val LOCK = Any()
        var DB_NAME = "fs_inventory"
        /**
         * The volatile read skips the lock once the database exists, and the second check inside
         * the lock stops two threads from each building a database.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it }
        }  // create database

        /**
         * The application context keeps the singleton from holding an Activity, and a version
         * change wipes existing rows instead of migrating them.
         */
        private fun buildDatabase(context: Context) = Room.databaseBuilder (
            context.applicationContext,
            ScannerDatabase::class.java,
           DB_NAME
        ).fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }
}
