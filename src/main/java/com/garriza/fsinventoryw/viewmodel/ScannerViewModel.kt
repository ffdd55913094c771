/*
 * Holds the scan rows for the screens and runs inserts and deletes in viewModelScope, so the calls
 * return at once and their work is cancelled if the view model is cleared. allData is fetched from
 * the repo once, at construction.
 */
package com.garriza.fsinventoryw.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garriza.fsinventoryw.model.ScannedData
import com.garriza.fsinventoryw.repo.ScannerRepo
import kotlinx.coroutines.launch

class ScannerViewModel(private val repo: ScannerRepo) : ViewModel() {

    val allData: LiveData<List<ScannedData>> = repo.getAllData()

    fun insertData(data: ScannedData) {
        viewModelScope.launch { repo.insertData(data) }
    }

    fun deleteData(data: ScannedData) {
        viewModelScope.launch { repo.deleteData(data) }
    }
}
