/*
 * Lazily returns the host activity's ViewModelStore, so view models kept there are scoped to the
 * activity, not the fragment.
 */
package payment.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

typealias StoreGetter = () -> ViewModelStore

class FragmentStoreGetter(private val fragment: Fragment): StoreGetter {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
