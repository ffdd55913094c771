/*
 * Returns a ScannerViewModel over the given repo whatever class is requested; because of the
 * unchecked cast, it serves only ScannerViewModel requests.
 */
package com.garriza.fsinventoryw.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garriza.fsinventoryw.repo.ScannerRepo

class ScannerViewModelFactory(private val repo: ScannerRepo) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ScannerViewModel(repo) as T
    }
}
