/*
 * Supplies ViewModelProvider with TransactionViewModel instances built from the stored application
 * and transaction model; check throws IllegalStateException for any class not assignable from
 * TransactionViewModel.
 */
package payment.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import transaction.TransactionModel

internal class TransactionViewModelFactory(private val application: Application, private val transactionModel: TransactionModel) : ViewModelProvider.Factory {
	override fun <T : ViewModel?> create(modelClass: Class<T>): T {
		check(modelClass.isAssignableFrom(TransactionViewModel::class.java))
		@Suppress("UNCHECKED_CAST")
		return TransactionViewModel(application, transactionModel) as T
	}
}
