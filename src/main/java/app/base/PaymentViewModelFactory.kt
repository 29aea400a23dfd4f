package app.base

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/** Makes a payment method's view model, with the saved state of its screen ([owner]). */
open class PaymentViewModelFactory(
    defaultArgs: Bundle?,
    owner: SavedStateRegistryOwner,
    private val viewModel: (SavedStateHandle) -> ViewModel
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = viewModel(handle) as T
}
